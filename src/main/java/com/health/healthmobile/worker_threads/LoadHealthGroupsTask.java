/*
 * Parses the list of health groups and inserts each non-null group name into health_group_entry.
 * It then starts BackgroundService with LOAD_HEALTH_TOPICS, so loading topics begins only after
 * the groups are stored. When the parsed list is empty, nothing is written and the topic load is
 * not requested.
 */
package com.health.healthmobile.worker_threads;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.HealthGroupHandler;
import com.health.healthmobile.services.BackgroundService;

import java.util.ArrayList;

public class LoadHealthGroupsTask extends Thread {
	private Context context;
	HealthGroupHandler groupAggregator;
	
	private static final String TAG = LoadHealthGroupsTask.class.getSimpleName();
	
	public LoadHealthGroupsTask(Context c) {
		super();
		context = c;
		groupAggregator = new HealthGroupHandler();
	}
	
	@Override
	public void run() {
		groupAggregator.processFeed(context, null);
		if(groupAggregator.getgroupItemList().size() > 0)
			writeEntriesToDatabase();
	}

	private void writeEntriesToDatabase() {

		DatabaseManager dbm = DatabaseManager.newInstance(context);
		ArrayList<String> Items = groupAggregator.getgroupItemList();

		for (int count = 0; count < Items.size(); count++) {
			ContentValues values = new ContentValues();
			// The ids are 1-based list positions, so the third group gets "3". A null entry is
			// skipped but still uses up its id, leaving a gap.
			values.put("health_group_entry_id", String.valueOf(count + 1));

			String item = Items.get(count);
			values.put("health_group_entry_group", Items.get(count));
			if (item != null) {
				dbm.insert("health_group_entry", values);
				Log.i(TAG, String.valueOf(count));
			}
		}
		
		// Placed after the inserts so the topic load request follows the stored groups.
		Intent topicLoader = new Intent(context, BackgroundService.class);
		topicLoader.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
				HealthMobileConstants.GeneralDatabaseConstants.LOAD_HEALTH_TOPICS);
		context.startService(topicLoader);
	}
	
	

}
