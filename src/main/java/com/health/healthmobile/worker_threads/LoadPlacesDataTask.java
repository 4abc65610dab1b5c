/*
 * Runs a places query from a full request URL given by the caller. It broadcasts RETRIEVE_PLACES
 * when at least one location item is parsed and RETRIEVE_PLACES_FAILED when none is.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class LoadPlacesDataTask extends Thread {
	private Context context;

	private PlacesServiceHandler placesAggregator;
	private URL placesportal;

	private static final String TAG = LoadPlacesDataTask.class.getSimpleName();

	/**
	 * searchCriteria must be a complete URL; when it is malformed, the error is printed and
	 * placesportal stays null, and that null is still passed to processFeed.
	 */
	public LoadPlacesDataTask(Context c, String searchCriteria) {
		super();
		context = c;

		try {
			placesportal = new URL(searchCriteria);
			Log.i(TAG, searchCriteria);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		placesAggregator = new PlacesServiceHandler();
	}

	@Override
	public void run() {
		// A fresh list is set before each fetch so the size check counts only this query's
		// results.
		placesAggregator.setLocationItemList(new ArrayList<PlacesServiceHandler.LocationItem>());
		placesAggregator.processFeed(context, placesportal);

		if (placesAggregator.getLocationItemList().size() > 0) {
			Intent msg = new Intent("RETRIEVE_PLACES");
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
		} else {
			Intent msg = new Intent("RETRIEVE_PLACES_FAILED");
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
		}
	}
}
