/*
 * Shows one first-aid article: its title from the hosting activity's intent, a description read at
 * once from the database, and a list of major headings, each followed by its minor entries.
 * onCreateView starts an AsyncTask that queries the major blocks off the main thread. Its cursor
 * comes back on the main thread to loadFirstAidData, which runs one more query per heading and
 * inflates one row view per major and minor entry into firstAidLayout. Each query helper opens the
 * DatabaseManager read-only if it is not open yet, and quotes the id with sqlEscapeString.
 */
package com.health.healthmobile.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.database.DatabaseManager;

public class FirstAidInfoFragment extends SherlockFragment
{
	private View mainView;
	/**
	 * Container that loadFirstAidData appends heading and entry rows to.
	 */
	private LinearLayout firstAidLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mainView=inflater.inflate(R.layout.first_aid_info_fragment,   container, false);
		//load major blocks.
		firstAidRetriever firstAidLoader=new firstAidRetriever();
		// The article id from the intent goes to the task as params[0]. The rows arrive later
		// through onPostExecute, not here.
		firstAidLoader.execute(getActivity().getIntent().getStringExtra("FIRST_AID_ARTICLE_ID"));
		TextView txtTitle=(TextView)mainView.findViewById(R.id.txtFirstAidCondition);
		txtTitle.setText(getActivity().getIntent().getStringExtra("FIRST_AID_ARTICLE_NAME"));
		// The same id selects the first_aid_entry row whose _id matches, and the description is
		// read from its first row.
		Cursor descCursor=getFirstAidList(getActivity().getIntent().getStringExtra("FIRST_AID_ARTICLE_ID"));
		descCursor.moveToFirst();
		int descIndex=descCursor.getColumnIndex("first_aid_condition_description");
		TextView txtDesc=(TextView)mainView.findViewById(R.id.txtfirstaidDesc);
		txtDesc.setText(descCursor.getString(descIndex));
		descCursor.close();
		// This is assigned after execute is called. onPostExecute is posted to the main thread,
		// though, and cannot run until this method returns, so the field is set before any rows
		// are added.
		firstAidLayout=(LinearLayout)mainView.findViewById(R.id.layoutFirstAid);
		return mainView;
	}
	/**
	 * Rows are added in cursor order, with each major's minors directly under it. For example, 2
	 * majors with 3 and 1 minors give 6 child views: major1, 3 minors, major2, 1 minor. Each minor
	 * cursor is closed inside the loop, and the major cursor is closed at the end.
	 */
	private void loadFirstAidData(Cursor majorCursor)
	{
		LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		majorCursor.moveToFirst();
		int majorColumnIndex=majorCursor.getColumnIndex("first_aid_major_block_entry_title");
		int majorIdIndex=majorCursor.getColumnIndex("first_aid_major_block_entry_id");
		for(int i=0;i<majorCursor.getCount();i++)
		{
			majorCursor.moveToPosition(i);
			// Inflating with a null parent means the item layout's root layout params are dropped,
			// and addView supplies defaults.
			View newMajorView=inflater.inflate(R.layout.major_block_item, null);
			TextView majorText=(TextView)newMajorView.findViewById(R.id.txtMajor);
			majorText.setText(majorCursor.getString(majorColumnIndex));
			firstAidLayout.addView(newMajorView);
			// The major row's id is read as a string and becomes the key for the minor-block
			// query.
			Cursor minorCursor= getMinorBlocks(majorCursor.getString(majorIdIndex));
			int minorColumnIndex=minorCursor.getColumnIndex("first_aid_minor_block_entry_title");
			minorCursor.moveToFirst();

			if(minorCursor!=null)
			{
				for(int j=0;j<minorCursor.getCount();j++)
				{
					View newMinorView=inflater.inflate(R.layout.minor_block_item, null);
					minorCursor.moveToPosition(j);
					TextView minorText=(TextView)newMinorView.findViewById(R.id.txtMinor);
					minorText.setText(minorCursor.getString(minorColumnIndex));
					firstAidLayout.addView(newMinorView);
				}
				minorCursor.close();
			}
		}
		majorCursor.close();



	}
	/**
	 * Returns the first_aid_major_block_entry rows whose first_aid_entry_id equals id, already on
	 * the first row when the cursor is non-null.
	 */
	private Cursor getMajorBlocks(String id)
	{
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns={"first_aid_major_block_entry_id","first_aid_entry_id","first_aid_major_block_entry_title"};
		if (!dbm.isOpen()){
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
		}
		// String.valueOf turns a null id into the text "null", which is then quoted like any other
		// value.
		String whereClause="first_aid_entry_id="+DatabaseUtils.sqlEscapeString(String.valueOf(id));
		Cursor firstAidCursor=dbm.get_where("first_aid_major_block_entry", columns,whereClause);
		if(firstAidCursor!=null){
			firstAidCursor.moveToFirst();
		}
		return firstAidCursor;
	}
	/**
	 * Same pattern as getMajorBlocks, keyed on a major block id and selecting only the minor entry
	 * id and title.
	 */
	private Cursor getMinorBlocks(String id)
	{
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns={"first_aid_minor_block_entry_id","first_aid_minor_block_entry_title"};
		if (!dbm.isOpen()){
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
		}
		String whereClause="first_aid_major_block_entry_id="+DatabaseUtils.sqlEscapeString(String.valueOf(id));
		Cursor firstAidCursor=dbm.get_where("first_aid_minor_block_entry", columns,whereClause);
		if(firstAidCursor!=null){
			firstAidCursor.moveToFirst();
		}
		return firstAidCursor;
	}
	/**
	 * Only first_aid_condition_description is used by onCreateView; _id is the match key.
	 */
	private Cursor getFirstAidList(String id)
	{
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns={"_id","first_aid_condition_description"};
		if (!dbm.isOpen()){
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
		}
		String whereClause="_id="+DatabaseUtils.sqlEscapeString(String.valueOf(id));
		Cursor firstAidCursor=dbm.get_where("first_aid_entry", columns,whereClause);
		if(firstAidCursor!=null){
			firstAidCursor.moveToFirst();
		}
		return firstAidCursor;
	}
	
	private class firstAidRetriever extends AsyncTask<String, Cursor, Cursor>
	{
		@Override
		protected void onPostExecute(Cursor result) {
			// Runs on the main thread, so views can be added to the layout here, while the
			// fragment still has its activity.
			if (getActivity() == null)
				return;
			result.moveToFirst();
			loadFirstAidData(result);
			super.onPostExecute(result);
		}

		@Override
		protected Cursor doInBackground(String... params) {
			Cursor cursor = null;
			try
			{

				// Any exception is printed and the task returns null as its result.
				cursor = getMajorBlocks(params[0]);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return cursor; 
		}

	}
}
