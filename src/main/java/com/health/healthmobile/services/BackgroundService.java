package com.health.healthmobile.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.worker_threads.DownloadNewsTask;
import com.health.healthmobile.worker_threads.LoadDrugsDataTask;
import com.health.healthmobile.worker_threads.LoadDrugsListTask;
import com.health.healthmobile.worker_threads.LoadFirstAidTask;
import com.health.healthmobile.worker_threads.LoadFirstAidVideoTask;
import com.health.healthmobile.worker_threads.LoadFoodItemsTask;
import com.health.healthmobile.worker_threads.LoadHealthGroupsTask;
import com.health.healthmobile.worker_threads.LoadHealthTopicsTask;
import com.health.healthmobile.worker_threads.LoadPlacesDataTask;
import com.health.healthmobile.worker_threads.SplashTask;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
* Service that starts the background loader matching the requested load type.
*/
public class BackgroundService extends IntentService {
	// Debugging
	private static final String TAG = BackgroundService.class.getName();
	  
	public BackgroundService() {
		super("BackgroundService");
	}

	/**
	 * The service is only started through intents, and binding throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not Implemented");
	}
	
	/**
	 * IntentService calls this on its own worker thread, one intent at a time. Each case only
	 * starts a loader thread and returns, so the loaders keep running after this method ends.
	 */
	@Override
	protected void onHandleIntent(Intent msg) {
		// The catch at the end also takes runtime errors from this block, such as a coordinate
		// that is not a number. They are printed and the intent is dropped.
		try{
		// Open the DB
		DatabaseManager dbManager = DatabaseManager.newInstance(this);
		// Opened read-write before any loader is started.
		dbManager.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_WRITE);
		
		// Get the load type
		int value = msg.getIntExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND, -1);
		
		// The LOAD codes must match the values senders put in the intent. A missing extra reads as
		// -1, matches no case, and nothing is started.
		switch(value) {			
			// Main activity
			case HealthMobileConstants.GeneralConstants.SPLASHACTIVITY_START_TIMER: {
				SplashTask MainActivityLoader = new SplashTask (this, "com.health.healthmobile.MainActivity");
				MainActivityLoader.start();
				break;
			}
			
			// News
			case HealthMobileConstants.NetworkConstants.LOAD_NEWS_DATA: {
				DownloadNewsTask NewsLoader = new DownloadNewsTask(this);
				NewsLoader.start();
				break;
			}
			
			// Food search
			case HealthMobileConstants.NetworkConstants.LOAD_FOOD_SEARCH_DIET: {
				String searchItem = msg.getStringExtra("FOOD_LOAD_CRITERIA");
				
				LoadFoodItemsTask FoodLoader = new LoadFoodItemsTask(this, LoadFoodItemsTask.Action.SEARCH, searchItem);
				FoodLoader.start();
				break;
			}
			
			// Single food item
			case HealthMobileConstants.NetworkConstants.LOAD_FOOD_GET_DIET: {
				String getItem = msg.getStringExtra("FOOD_LOAD_CRITERIA");
				
				LoadFoodItemsTask FoodLoader = new LoadFoodItemsTask(this, LoadFoodItemsTask.Action.GET, getItem);
				FoodLoader.start();
				break;
			}
			
			// Health groups
			case HealthMobileConstants.GeneralDatabaseConstants.LOAD_HEALTH_GROUPS: {
				LoadHealthGroupsTask HealthGroupsLoader = new LoadHealthGroupsTask(this);
				HealthGroupsLoader.start();
				break;
			}
			
			// Health topics
			case HealthMobileConstants.GeneralDatabaseConstants.LOAD_HEALTH_TOPICS: {
				LoadHealthTopicsTask topicLoader = new LoadHealthTopicsTask(this);
				topicLoader.start();
				break;
			}
			
			// First aid
			case HealthMobileConstants.GeneralDatabaseConstants.LOAD_FIRST_AID_DATA:{
				LoadFirstAidTask videoLoader = new LoadFirstAidTask(this);
				videoLoader.start();
				break;
			}
			
			// First aid video
			case HealthMobileConstants.NetworkConstants.LOAD_VIDEO_THUMBNAIL: {
				String id = msg.getStringExtra("LOAD_VIDEO_LINK");				
				LoadFirstAidVideoTask videoLoader = new LoadFirstAidVideoTask(this, id);
				videoLoader.start();
				break;
			}
			
			// Drug data
			case HealthMobileConstants.NetworkConstants.LOAD_DRUGS_DATA: {
				// get the drug NUI from the intent
				String searchDrugItem = msg.getStringExtra("DRUG_NUI");
				
				LoadDrugsDataTask drugsDataLoader = new LoadDrugsDataTask(this, searchDrugItem);
				drugsDataLoader.start();
				break;
			}
			// Drug list
			case HealthMobileConstants.GeneralDatabaseConstants.LOAD_DRUGS_DATA:{
				LoadDrugsListTask drugsListLoader = new LoadDrugsListTask(this);
				drugsListLoader.start();
				break;
			}
			// Places by search text
			case HealthMobileConstants.NetworkConstants.LOAD_PLACES_FROM_TEXT: {
				// Get the location string from the intent - send it to the places loader
				// URL-encode it for the google places api
				String placesText = msg.getStringExtra("LOAD_PLACES_TEXT");
				// Spaces become '+' and reserved or non-ASCII characters are escaped. "New York"
				// becomes "New+York", so the query reads "hospital+in+New+York".
				placesText = URLEncoder.encode(placesText, "UTF-8");
				
				// Build the places URL
				String placesURL = "https://maps.googleapis.com/maps/api/place/textsearch/xml?key=" 
						   + "YOUR_API_KEY" + "&query=hospital+in+" 
						   + placesText + "&sensor=true";
				
				// Load the places data
				LoadPlacesDataTask placesDataLoader = new LoadPlacesDataTask(this, placesURL);
				placesDataLoader.start();
				break;
			}
			
			/**
			 * Given coordinates use the geocoder to retrieve the city and the country name.
			 */
			case HealthMobileConstants.NetworkConstants.LOAD_PLACES_FROM_COORDINATES:{
				// Get the address from the geocoder
				Geocoder geocoder = new Geocoder(this,Locale.getDefault());
				
				// Get the coordinate locations from the message
				String latitude = msg.getStringExtra("LOAD_PLACES_LATCOORDINATE");
				String longitude = msg.getStringExtra("LOAD_PLACES_LONCOORDINATE");
				
				List<Address> addresses = null;	
				try {
					// Asks for at most one result. Only the first address's locality and country
					// feed the query.
					addresses = geocoder.getFromLocation(Double.parseDouble(latitude),Double.parseDouble(longitude), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// If an address was returned search the places near it - if not report the failure.
				if (addresses != null && addresses.size() > 0) {					
					Address address = addresses.get(0);			
					String location = address.getLocality() + "," + address.getCountryName();
					
					// Debug - Location
					Log.i(TAG, location);
					
					// Replace all spaces with a plus to allow convert to format for google places api
					location =  location.replaceAll(" ", "+");
					
					// URL
					String placesURL = "https://maps.googleapis.com/maps/api/place/textsearch/xml?key=" 
							   + "YOUR_API_KEY" + "&query=hospital+in+" 
							   + location + "&sensor=true";
					
					// Load the places data
					LoadPlacesDataTask placesDataLoader = new LoadPlacesDataTask(this, placesURL);
					placesDataLoader.start();
				}
				else {
					// Send a message of failure
	        		// Send a message to start the new activity indicating we should stop loading
					Intent message = new Intent("RETRIEVE_PLACES_FAILED");
					// Reached when the geocoder throws IOException or finds no address, so
					// listeners can stop waiting instead of expecting places data.
					LocalBroadcastManager.getInstance(this).sendBroadcast(message);		
				}
				break;
			}
		}
		}// end try
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
