/*
 * Runs DrugsSupplementsHandler.processFeed on a worker thread with a null URL, leaving the source
 * to the handler; no broadcast is sent here.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;

import com.health.healthmobile.rss_xml_handlers.DrugsSupplementsHandler;

public class LoadDrugsListTask extends Thread {
	private Context context;
	DrugsSupplementsHandler drugAggregator;
	
	public LoadDrugsListTask(Context c){
		super();
		context = c;
		drugAggregator = new DrugsSupplementsHandler();
	}
	
	@Override
	public void run() {
		drugAggregator.processFeed(context, null);
	}
}
