/*
 * Waits for the configured splash time on a worker thread and then broadcasts END_SPLASH.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.health.healthmobile.Constants.HealthMobileConstants;

public class SplashTask extends Thread {

	Context context;
	String mainActivity;
	
	public SplashTask(Context c, final String activity){
		super();
		context = c;
		mainActivity = activity;
	}
	
	@Override
	public void run() {
		try{
			sleep(HealthMobileConstants.GeneralConstants.SPLASH_TIME);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			//Do this after some delay
			Intent msg = new Intent("END_SPLASH");
			// In finally, so END_SPLASH is sent even when the sleep is interrupted and the splash
			// screen can still close.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
		}
	}
}
