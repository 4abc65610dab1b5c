package com.health.healthmobile.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.NewsListAdapter;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.NewsRSSHandler;
import com.selretro.library.views.StaggeredGridView;

import java.util.ArrayList;

/**
 * Shows the news entries for the category passed under "NEWS_CATEGORY". The category and cursor
 * are static, so they are shared by every instance.
 */
public class NewsDetailGridViewFragment extends SherlockFragment
{
	private View mainView;
	private static String category;
	public static Cursor newsCursor;
	private StaggeredGridView newsList;
	private ArrayList<NewsRSSHandler.NewsItem> newsItems;
	private NewsListAdapter listAdapter;
	public  static int index = 0;
	private static String TAG = NewsDetailGridViewFragment.class.getSimpleName();



	public ArrayList<NewsRSSHandler.NewsItem> getNewsItems()
	{
		return this.newsItems;
	}


	public void reloadNewsItems()
	{
		this.listAdapter.notifyDataSetChanged();
	}



	/**
	 * A bundle without the key keeps the previously stored category rather than clearing it.
	 */
	@Override
	public void setArguments(Bundle bundle)
	{
		String val = bundle.getString("NEWS_CATEGORY");
		if (val != null)
			NewsDetailGridViewFragment.category = val;
		else
			Log.i(NewsDetailGridViewFragment.TAG, "Null Returned");

		super.setArguments(bundle);
	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.newsItems = new ArrayList<NewsRSSHandler.NewsItem>(); //Instantiate an ArrayList object
	}



	@Override
	public void setRetainInstance(boolean flag)
	{
		super.setRetainInstance(true);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		this.mainView = inflater.inflate(R.layout.detail_gridview_fragment, container, false);

		// The query runs in the background. The setupNewsList call below binds only a cursor left
		// from an earlier load, and onPostExecute rebuilds the list with the new result.
		NewsDataRetriever newsRetriever = new NewsDataRetriever();
		newsRetriever.execute(NewsDetailGridViewFragment.category);
		setupNewsList();

		return this.mainView;
	}




	/**
	 * Retrieve news data from the News database, with the news category.
	 * @param category - category to search for.
	 * @return - Cursor pointing to news item.
	 */
	private Cursor getNewsData(final String category)
	{
		DatabaseManager dbm = DatabaseManager.newInstance(this.getActivity());
		dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);

		// Double embedded quotes so the category stays a single SQL string literal
		String safeCategory = String.valueOf(category).replace("\"", "\"\"");
		// The category is quoted as an SQL string literal. For example, Men"s becomes
		// news_entry_category="Men""s". A null category becomes the text "null".
		String whereClause = "news_entry_category=\"" + safeCategory + "\"";
		Log.d(TAG, whereClause);

		Cursor newsData = dbm.get_where("news_entry", null, whereClause);
		newsData.moveToFirst();

		return newsData;
	}





	/**
	 * Setup the news list
	 */
	private void setupNewsList()
	{
		if ((this.newsCursor != null) && (this.mainView != null))
		{
			this.newsList = (StaggeredGridView) this.mainView.findViewById(R.id.newsListItems);
			// The shared cursor may have been moved elsewhere, so it is rewound before the adapter
			// reads it.
			this.newsCursor.moveToFirst();
			this.listAdapter = new NewsListAdapter(this.getActivity(), newsCursor);

			// The click handlers index this list rather than the cursor, so positions follow the
			// adapter's items.
			this.newsItems = this.listAdapter.getNewsItems();
			this.newsList.setAdapter(this.listAdapter);

			//Create and an intent to request images needed for the list view
			Intent getNewsImage = new Intent("RETRIEVE_NEWS_IMAGE");
			// Sent every time the list is rebuilt.
			LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(getNewsImage);

			//Setup the onItem Click Listener to display item description
			this.newsList.setOnItemLongClickListener(new StaggeredGridView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id)
				{
					String title = newsItems.get(position).getTitle();
					Toast.makeText(NewsDetailGridViewFragment.this.getActivity(), title, Toast.LENGTH_LONG).show();

					return true;
				}
			});

			//Setup the onItemClickListener
			this.newsList.setOnItemClickListener
					(new StaggeredGridView.OnItemClickListener()
					{
						@Override
						public void onItemClick(StaggeredGridView parent, View view, int position, long id)
						{
							// Perform action on click
							Uri uriUrl = Uri.parse(newsItems.get(position).getUrl());
							Intent launchBrowser = new Intent (Intent.ACTION_VIEW, uriUrl);
							startActivity(launchBrowser);
						}
					});
		}
	}




	/**********************************************************
	 * Private AsyncTask Inner Class for retrieving news data
	 */
	private class NewsDataRetriever extends AsyncTask<String, Cursor, Cursor>
	{
		@Override
		protected void onPostExecute(Cursor cursor)
		{
			super.onPostExecute(cursor);
			// The adapter copies the rows, so the cursor replaced here is no longer read.
			if (NewsDetailGridViewFragment.newsCursor != null)
				NewsDetailGridViewFragment.newsCursor.close();
			NewsDetailGridViewFragment.newsCursor = cursor;
			TextView txtNoArticle = (TextView)NewsDetailGridViewFragment.this.mainView.findViewById(R.id.newsNoArticles);
			// An empty or failed result shows the "no articles" label. INVISIBLE keeps the label's
			// layout space when it is hidden.
			if (cursor == null || cursor.getCount() == 0)
				txtNoArticle.setVisibility(View.VISIBLE);
			else
				txtNoArticle.setVisibility(View.INVISIBLE);

			NewsDetailGridViewFragment.this.setupNewsList();
		}



		@Override
		protected Cursor doInBackground(String... params)
		{
			Cursor newsCursor = null;

			try
			{
				newsCursor = NewsDetailGridViewFragment.this.getNewsData(params[0]);
			}

			catch (Exception e)
			{
				// Any failure is printed, and null is returned to onPostExecute.
				e.printStackTrace();
			}

			return (newsCursor);
		}

	}//End of private Inner Class
}
