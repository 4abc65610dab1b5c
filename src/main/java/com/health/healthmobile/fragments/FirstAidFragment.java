/*
 * Lists the first aid conditions from the local database, sorted by name. onCreateView starts a
 * background query, and onPostExecute binds the resulting cursor to FirstAidAdapter. Tapping a row
 * starts the FirstAidBoxActivity action with the row's identifier and name. onDestroyView closes
 * the list's cursor, and each new view runs the query again.
 */
package com.health.healthmobile.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.FirstAidAdapter;
import com.health.healthmobile.database.DatabaseManager;

public class FirstAidFragment extends SherlockFragment
{
	private View mainView;
	/**
	 * Static and replaced by each query's result; it is the cursor the list adapter reads.
	 */
	private static Cursor aidCursor;
	private ListView firstAidListView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	// Always retained, whatever the caller passes.
	@Override
	public void setRetainInstance(boolean retain) 
	{
	 super.setRetainInstance(true);
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.first_aid_fragment, container,
				false);
		FirstAidRetriever firstAidLoader = new FirstAidRetriever();
		// The task takes no input; a single null is passed only to fill its parameter array.
		firstAidLoader.execute(new Integer[]{null});
		return mainView;
	}

	@Override
	public void onDestroyView()
	{
		// The list's cursor is this view's own query; the next view queries again.
		if (firstAidListView != null)
			((FirstAidAdapter) firstAidListView.getAdapter()).getCursor().close();
		super.onDestroyView();
	}
	
	/**
	 * Loads the first aid list off the UI thread and binds it on the UI thread in onPostExecute. A
	 * query exception yields a null cursor, which leaves the list empty.
	 */
	private class FirstAidRetriever extends
	AsyncTask<Integer, Cursor, Cursor>
	{

		@Override
		protected void onPostExecute(Cursor result)
		{
			// FirstAidAdapter needs a cursor, so a failed query leaves the list unset.
			if (result == null)
				return;
			result.moveToFirst();
			aidCursor = result;
			setupFirstAidListView(aidCursor);
			super.onPostExecute(result);
		}

		@Override
		protected Cursor doInBackground(Integer ...params)
		{
			Cursor topicCursor = null;
			try
			{
				topicCursor = getFirstAidList();
			} catch (Exception e)
			{
				e.printStackTrace();
				topicCursor = null;
			}
			return topicCursor;
		}
		
	}

	private void setupFirstAidListView(Cursor cursor)
	{
		firstAidListView = (ListView) mainView.findViewById(R.id.firstaidList);
		// Reads the static aidCursor, which onPostExecute set just before this call.
		firstAidListView.setAdapter(new FirstAidAdapter(getActivity(),
				aidCursor, false));
		firstAidListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent firstAidIntent = new Intent(
						"com.health.healthmobile.FirstAidBoxActivity");
				TextView txtView = (TextView)view.findViewById(R.id.textgroupName);
				// The article identifier is the row's tag converted to a string; String.valueOf
				// turns a missing tag into "null".
				firstAidIntent.putExtra("FIRST_AID_ARTICLE_ID", String.valueOf(txtView.getTag()));
				firstAidIntent.putExtra("FIRST_AID_ARTICLE_NAME", txtView.getText().toString());
				startActivity(firstAidIntent);
			}
		});
	}

	private Cursor getFirstAidList()
	{
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns = { "_id",
				"first_aid_condition_name" };
		if (!dbm.isOpen())
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);

		// A null selection returns every row of first_aid_entry, sorted by condition name.
		Cursor firstAidCursor = dbm.get_where("first_aid_entry",
				columns, null, "first_aid_condition_name");

		if (firstAidCursor != null)
		{
			firstAidCursor.moveToFirst();
		}
		return firstAidCursor;
	}

}
