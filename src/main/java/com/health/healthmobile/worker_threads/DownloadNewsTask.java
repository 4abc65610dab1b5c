/*
 * For each news category marked active in the database, builds a news-search feed URL, parses the
 * feed and replaces that category's stored entries. It then starts a DownloadNewsImages thread for
 * the category's images. One NewsRSSHandler is reset and reused for every category, and the image
 * thread receives that handler's item list. NEWS_DATA_RECEIVED is broadcast for each category
 * whose entries are stored. NEWS_LOADING_FINISHED is broadcast once after the loop, but only when
 * at least one category is active.
 */
package com.health.healthmobile.worker_threads;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.NewsRSSHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadNewsTask extends Thread {
	private NewsRSSHandler newsAggregator;
	/**
	 * Running count of rows inserted over all categories in this run, read only for logging.
	 */
	private int countTotal = 0;
	private Context context;
	/**
	 * Reassigned for each category inside the loop and read by processFeed after the URL block.
	 */
	private URL newsportal;

	private static final String TAG = DownloadNewsTask.class.getSimpleName();

	public DownloadNewsTask(Context c) {
		super();
		context = c;
		newsAggregator = new NewsRSSHandler();
	}

	@Override
	public void run() {

		Cursor activeCategories = getActiveNewsCategories();
		String queryCategory;
		// With no active category, nothing is fetched and no finished broadcast is sent, but the
		// cursor is still closed below.
		if (activeCategories.getCount() > 0) {

			activeCategories.moveToFirst();

			for (int counter = 0; counter < activeCategories.getCount(); counter++) {

				queryCategory = activeCategories.getString(activeCategories
						.getColumnIndex("category_title"));
				String rawUrl = activeCategories.getString(activeCategories
						.getColumnIndex("category_query"));
				try {
					// Clears the previous category's items so the size check and database write
					// see only this feed.
					newsAggregator.ResetList();
					try {
						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(context);
						// Spaces in the stored location become '+' for the query string, e.g.
						// "SOUTH AFRICA" becomes "SOUTH+AFRICA"; "NIGERIA" is used when nothing is
						// stored.
						String country = pref.getString(
								"news_location", "NIGERIA")
								.replace(" ", "+");

						// Only the general "Health+News" query is narrowed by location, e.g.
						// giving q=Health+News+NIGERIA by default.
						if (rawUrl.equals("Health+News")) {
							newsportal = new URL(
									"https://news.google.com/?q=" + rawUrl + "+" + country
											+ "&output=rss");
						} else {
							newsportal = new URL(
									"https://news.google.com/?q=" + rawUrl + "&output=rss");
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} finally {
						// In finally so the cursor advances exactly once per pass, even when URL
						// building throws, keeping the cursor row in step with counter.
						activeCategories.moveToNext();
					}

					try{
						newsAggregator.processFeed(context, newsportal);
					}catch(Exception e){
						e.printStackTrace();
					}
					

					// A category whose feed yields no items keeps its existing rows and images
					// untouched.
					if (newsAggregator.getNewsItemList().size() > 0){
						registerNewsEntries(queryCategory);
						DownloadNewsImages NewsImageLoader = new DownloadNewsImages(
								context, newsAggregator.getNewsItemList(),
								queryCategory);
						NewsImageLoader.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Sent once every image thread has been started; those threads may still be running.
			Intent msg = new Intent("NEWS_LOADING_FINISHED");
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
		}
		activeCategories.close();

	}

	/**
	 * Deletes all rows of the category, then inserts one row per parsed item with id
	 * category_index, e.g. "Fitness_0", "Fitness_1", so the ids match the image file names.
	 */
	private void writeEntriesToDatabase(final String category) {

		DatabaseManager dbm = DatabaseManager.newInstance(context);
		dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);
		ArrayList<NewsRSSHandler.NewsItem> Items = newsAggregator.getNewsItemList();

		long rowsDeleted = 0;
		String whereClause = "news_entry_category = ?";
		rowsDeleted = dbm.delete("news_entry", whereClause,
				new String[] { category });
		Log.i(TAG, String.valueOf(rowsDeleted));

		for (int count = 0; count < Items.size(); count++) {
			ContentValues values = new ContentValues();
			values.put("news_entry_id", category + "_" + String.valueOf(count));

			NewsRSSHandler.NewsItem item = Items.get(count);
			values.put("news_entry_title", item.getTitle());
			values.put("news_entry_date", item.getDate());
			values.put("news_entry_image", item.getBitmapUrl());
			values.put("news_entry_source_url", item.getUrl());
			values.put("news_entry_category", category);
			countTotal++;
			dbm.insert("news_entry", values);
			Log.i("news_entry", String.valueOf(countTotal));
			Log.i(TAG, category);
		}

	}

	/**
	 * Returns a cursor over the active categories, already moved to its first row; the caller
	 * closes it.
	 */
	private Cursor getActiveNewsCategories() {
		DatabaseManager dbm = DatabaseManager.newInstance(context);
		String[] columns = { "category_id", "category_title",
				"category_query" };
		String whereClause = "is_active='YES'";

		Cursor activeCategories = dbm.get_where(
				"news_categories", columns, whereClause);
		activeCategories.moveToFirst();
		return activeCategories;
	}

	/**
	 * Stores the category's entries, stamps "news_version" with the current time so readers can
	 * detect new data, and then broadcasts NEWS_DATA_RECEIVED.
	 */
	private void registerNewsEntries(final String category) {
		writeEntriesToDatabase(category);

		SharedPreferences newsPreference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = newsPreference.edit();

		editor.putLong("news_version",
				System.currentTimeMillis());
		editor.commit();

		Intent msg = new Intent("NEWS_DATA_RECEIVED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
	}
}
