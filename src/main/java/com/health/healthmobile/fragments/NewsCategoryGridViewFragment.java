/*
 * Shows the active news categories from the local database in a staggered grid and hands a tapped
 * category's title to the host activity. A background task queries the categories table, and its
 * result cursor is kept in a static field so that a later view of any instance reuses it instead
 * of querying again. While resumed, the fragment listens for two local broadcasts: one re-runs the
 * query and rebuilds the grid, the other only refreshes the current adapter. A long press shows
 * the category title as a toast.
 */
package com.health.healthmobile.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.MainActivity;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.NewsCategoryGridViewAdapter;
import com.health.healthmobile.database.DatabaseManager;
import com.selretro.library.views.StaggeredGridView;

public class NewsCategoryGridViewFragment extends SherlockFragment
{
	private View mainView;
	private NewsCategoryGridViewAdapter gridAdapter;
	/**
	 * Static, so the grid and the cached cursor outlive a single instance and its view; the grid
	 * reference is replaced each time the category list is set up.
	 */
	private static StaggeredGridView newsCategoryGridView;
	private static Cursor categoryCursor;
	/**
	 * Each listener is created once per instance, so the same object registered in onResume is the
	 * one removed in onPause.
	 */
	private contentChangedListener contentListener = new contentChangedListener();
	private imagesChangedListener imageListener = new imagesChangedListener();
	private static final String TAG = NewsCategoryGridViewFragment.class.getSimpleName();



	@Override
	public void onPause()
	{
		// Receivers are removed on pause, so broadcasts sent while the fragment is paused are not
		// delivered and not replayed on resume.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentListener);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imageListener);
		super.onPause();
	}



	@Override
	public void onResume()
	{
		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(contentListener, new IntentFilter("NEWS_DATA_RECEIVED"));
		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(imageListener, new IntentFilter("NEWS_DATA_IMAGE"));
		super.onResume();
	}



	/**
	 * Whatever flag is passed, the instance is always set to be retained.
	 */
	@Override
	public void setRetainInstance(boolean flag)
	{
		super.setRetainInstance(true);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		this.mainView = inflater.inflate(R.layout.category_gridview_fragment, container, false);

		// A cursor cached by an earlier query is reused; only when none exists is the database
		// queried on a background thread.
		if (NewsCategoryGridViewFragment.categoryCursor != null)
			this.setupNewsCategory(NewsCategoryGridViewFragment.categoryCursor);

		else
		{
			ActiveCategoryRetriever categoryRetriever = new ActiveCategoryRetriever();
			// The task ignores its parameters, so a single null entry is passed.
			categoryRetriever.execute(new Integer[]{null});
		}

		return this.mainView;
	}




	/**
	 * Setup the news category list
	 * @param cursor - database cursor
	 */
	private void setupNewsCategory(final Cursor cursor)
	{
		// Both the cursor and the inflated view must exist; otherwise the grid is left untouched,
		// as with a null result from a failed query.
		if ((cursor != null) && (this.mainView != null))
		{
				//Setup the list
				NewsCategoryGridViewFragment.newsCategoryGridView = (StaggeredGridView) this.mainView.findViewById(R.id.staggeredGridViewCategories);
				this.gridAdapter = new NewsCategoryGridViewAdapter(this.getActivity(), cursor, "category_title");
				NewsCategoryGridViewFragment.newsCategoryGridView.setAdapter(this.gridAdapter);

				//Setup the onItem Click Listener to display item description
				NewsCategoryGridViewFragment.newsCategoryGridView.setOnItemLongClickListener
						(new StaggeredGridView.OnItemLongClickListener()
						{
							@Override
							public boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id)
							{
								// Grid positions match cursor rows, so position 0 reads the first
								// returned category.
								cursor.moveToPosition(position);
								int columnIndex = cursor.getColumnIndex("category_title");
								String labelItem = cursor.getString(columnIndex);

								Toast.makeText(NewsCategoryGridViewFragment.this.getActivity(),labelItem, Toast.LENGTH_LONG).show();

								return true;
							}
						});

				//Setup the onItemClickListener
				NewsCategoryGridViewFragment.newsCategoryGridView.setOnItemClickListener
						(new StaggeredGridView.OnItemClickListener()
						{
							@Override
							public void onItemClick(StaggeredGridView parent, View view, int position, long id)
							{
								cursor.moveToPosition(position);
								int columnIndex = cursor.getColumnIndex("category_title");
								String labelItem = cursor.getString(columnIndex);

								// The host activity must be a MainActivity, or this cast throws
								// ClassCastException.
								MainActivity mainActivity = (MainActivity) NewsCategoryGridViewFragment.this.getActivity();
								mainActivity.onNewsCategorySelected(labelItem);
							}
						});
		}
	}




	/**
	 * Retrieve the active news categories
	 * @return - Cursor
	 */
	private Cursor getActiveNewsCategories()
	{
		DatabaseManager dbm = DatabaseManager.newInstance(this.getActivity());
		dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);

		String [] columns = new String [] { "category_id", "category_title", "category_query"};
		// Only rows flagged active are returned, with their id, title and query columns.
		String where_clause = "is_active='YES'";

		if(dbm.isOpen())
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);

		// A null result is only logged; the caller receives null and no grid is built.
		final Cursor newsCategoryChoices = dbm.get_where("news_categories", columns, where_clause);
		if (newsCategoryChoices != null)
			newsCategoryChoices.moveToFirst();

		else
			Log.i(TAG, "No News Categories returned");

		return newsCategoryChoices;
	}



	/********************************************************************************************
	 * AsyncTask class for news category retrieval
	 */
	private class ActiveCategoryRetriever extends  AsyncTask<Integer, Cursor, Cursor>
	{
		@Override
		protected void onPostExecute(Cursor cursor)
		{
			super.onPostExecute(cursor);
			// The result is cached before setup, even when null, so later views reuse it. A new
			// result replaces the grid's rows, so the cursor it replaces is closed.
			if (cursor != null && NewsCategoryGridViewFragment.categoryCursor != null)
				NewsCategoryGridViewFragment.categoryCursor.close();
			NewsCategoryGridViewFragment.categoryCursor = cursor;
			NewsCategoryGridViewFragment.this.setupNewsCategory(cursor);
		}



		@Override
		protected Cursor doInBackground(Integer...params)
		{
			Cursor cursor = null;

			try
			{
				cursor = NewsCategoryGridViewFragment.this.getActiveNewsCategories();
			}

			catch (Exception e)
			{
				// Any failure in the query is printed and turned into a null result instead of
				// reaching the UI thread.
				e.printStackTrace();
			}

			return (cursor);
		}

	}//End of Async Task class



	/***************************************************************************************
	 * Event listener class for updated RSS Feed
	 */
	private class contentChangedListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A new task is created per broadcast because an AsyncTask instance can be executed
			// only once.
			ActiveCategoryRetriever categoryRetriever = new ActiveCategoryRetriever();
			categoryRetriever.execute(new Integer[]{null});
		}
	}



	/***********************************************************************************************
	 * Listener for image change events
	 */
	private class imagesChangedListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Re-binds the existing rows without querying again. The grid may have no adapter yet,
			// in which case the broadcast is ignored.
			if (NewsCategoryGridViewFragment.this.gridAdapter != null)
				NewsCategoryGridViewFragment.this.gridAdapter.notifyDataSetChanged();
		}
	}

}
