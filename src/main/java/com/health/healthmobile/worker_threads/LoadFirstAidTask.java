/*
 * Runs FirstAidHandler.processFeed on a worker thread with a null URL, leaving the source to the
 * handler; no broadcast is sent here.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;

import com.health.healthmobile.rss_xml_handlers.FirstAidHandler;

public class LoadFirstAidTask extends Thread {
	private Context context;
	FirstAidHandler firstAidAggregator;

	public LoadFirstAidTask(Context c) {
		super();
		context = c;
		firstAidAggregator = new FirstAidHandler();
	}

	@Override
	public void run() {
		firstAidAggregator.processFeed(context, null);
	}
}
