/*
 * Parses health topics on a worker thread and then asks BackgroundService to start the splash
 * timer. The timer request is sent only after processFeed returns, so the countdown begins once
 * topic loading is done.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.rss_xml_handlers.HealthInfoHandler;
import com.health.healthmobile.services.BackgroundService;

public class LoadHealthTopicsTask extends Thread {
	private Context context;
	HealthInfoHandler infoAggregator;
	
	public LoadHealthTopicsTask(Context c) {
		super();
		context = c;
		infoAggregator = new HealthInfoHandler();
	}
	
	@Override
	public void run() {
		infoAggregator.processFeed(context, null);
		// Sent whether or not any topics were parsed.
		Intent startTimer = new Intent(context, BackgroundService.class);
		startTimer.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
				HealthMobileConstants.GeneralConstants.SPLASHACTIVITY_START_TIMER);
		context.startService(startTimer);
		Log.i("Topics", "Finished Loading Health Topics!!");
	}

}
