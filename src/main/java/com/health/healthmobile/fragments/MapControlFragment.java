package com.health.healthmobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.PlacesServiceAdapter;
import com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler;
import com.health.healthmobile.services.BackgroundService;

/**
 * This class is the controlling class for the display of places. The user can
 * chose from two buttons. One displays nearby places; the other lets the user
 * search for a location.
 */
public class MapControlFragment extends SherlockFragment {
	private final static String TAG = MapControlFragment.class.getSimpleName();
	private View mainView;
	private static ViewFlipper viewFlipper;
		
	private EndSuccessListener endSuccessListener;
	private EndFailedListener endFailedListener;
	private LocationManager locationManager;
	// The listener waiting for a location fix, if any.
	private LocationListener networkLocationListener;
	private ProgressDialog loadDialog;
	
	//Index of the main view in the view flipper.
	public static final int inMapsMain = 0;
	
	//Index of the places list in the view flipper.
	public static final int inMapsList = 1;
	
	/**
	 * Static, so the page survives across instances. onCreateView overwrites it from saved state
	 * when there is any.
	 */
	public static int currentView = inMapsMain;

	/*
	 * This class extends broadcast receiver. When it gets a success message from the 
	 * background service it will display the received result in a list view format. 
	 */
	private class EndSuccessListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The list is filled before the flipper switches, so the list page never appears
			// empty.
			setupPlacesList();
			viewFlipper.setDisplayedChild(inMapsList);
			currentView = inMapsList;
		}
		
	}
	
	/*
	 * Always retains the instance, whatever value is passed.
	 */
	public void setRetainInstance (boolean retain) {
		super.setRetainInstance(true);
	}
	
	/**
	 * This function sets up the places list view.
	 */
	private void setupPlacesList() {
		// Also runs from reloadPlaces when no dialog is showing. Dismissing a dialog that is not
		// showing has no effect.
		loadDialog.dismiss();
		ListView placesList = (ListView)mainView.findViewById(R.id.lvwMapResult);
		// A fresh handler is created each time. The list it returns must hold the results kept
		// from the last load.
		PlacesServiceHandler placeHandler = new PlacesServiceHandler();
		placesList.setAdapter(new PlacesServiceAdapter(placeHandler.getLocationItemList()));
		
		placesList.setOnItemClickListener(new AdapterView.OnItemClickListener () {
			public void onItemClick(AdapterView<?> arg0,
										View arg1,
										int arg2,
										long arg3) {	
				// Starts the maps screen through its action string. The clicked list position is
				// passed as the item index.
				Intent startMaps = new Intent("com.health.healthmobile.MapsActivity");
				startMaps.putExtra("MAP_ITEM_INDEX", arg2);
				getActivity().startActivity(startMaps);
			}		
		});		
	}
	
	/*
	 * This class extends broadcast receiver. When it gets an end failed message from the 
	 * background service, this class will issue error messages.
	 */
	private class EndFailedListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			loadDialog.dismiss();
			Toast.makeText(getActivity(), "Loading Failed or No Results", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/*
	 * Register Broadcast receiver (End success and End failed) only in on resume.
	 */
	public void onResume() {
		// The flipper is static: point it back at this screen's own, which another screen's
		// onCreateView may have replaced.
		viewFlipper = (ViewFlipper)mainView.findViewById(R.id.mapFlipper);
		// Restores earlier results before the receivers are registered. If a broadcast arrives
		// later, the list is rebuilt again.
		reloadPlaces();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(endSuccessListener, new IntentFilter("RETRIEVE_PLACES"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(endFailedListener, new IntentFilter("RETRIEVE_PLACES_FAILED"));
		super.onResume();		
	}
	
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(endSuccessListener);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(endFailedListener);
		super.onPause();
	}
	

	public void onDestroy() {
		// A fix arriving after the screen is gone has no activity to send it from.
		if (networkLocationListener != null)
			locationManager.removeUpdates(networkLocationListener);
		super.onDestroy();
	}

	public void onSaveInstanceState(Bundle out) {
		out.putInt("IS_MAPS_CURRENT_VIEW", currentView);
		super.onSaveInstanceState(out);
	}
	
	public static void setTopicCurrentButton(int view) {
		viewFlipper.setDisplayedChild(view);
		currentView = view;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.map_control_fragment, container, false);
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		if (savedInstanceState != null) {
			// A missing key reads as 0, which is inMapsMain.
			currentView = savedInstanceState.getInt("IS_MAPS_CURRENT_VIEW");
			Log.i(TAG, String.valueOf(currentView));
		}
		
		viewFlipper = (ViewFlipper)mainView.findViewById(R.id.mapFlipper);
		viewFlipper.setDisplayedChild(currentView);
		endSuccessListener = new EndSuccessListener();
		endFailedListener = new EndFailedListener();
		
		setUpLoadDialog();
		setUpCurrentLocationButton();
		setUpSearchButton();
		
		return mainView;
	}
	
	/**
	 * This setups the load dialog that is displayed when the user requests
	 * places.
	 */
	private void setUpLoadDialog() {
		loadDialog = new ProgressDialog(getActivity());
		loadDialog.setTitle("Acquiring location data.");
		loadDialog.setMessage("Please wait, Loading location data.");
		loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadDialog.setIcon(R.drawable.ic_launcher);
		loadDialog.setCancelable(true);		
	}
	
	/**
	 * This function will redisplay previously loaded places.
	 */
	private void reloadPlaces() {
		PlacesServiceHandler placeHandler = new PlacesServiceHandler();
		if (placeHandler.getLocationItemList().size() > 0) {
			setupPlacesList();
			// setupPlacesList does not change the page, so the saved page is re-applied here.
			viewFlipper.setDisplayedChild(currentView);
		}
	}
	
	/** 
	 * This function set up and validates the search button. It will
	 * get data off the background service when the button is clicked.
	 */
	private void setUpSearchButton() {
		Button searchButton = (Button)mainView.findViewById(R.id.btnSearchLocation);
		final EditText searchText = (EditText)mainView.findViewById(R.id.txtSearchText);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Empty text does nothing at all: no request and no message.
				if (!searchText.getText().toString().equals("")) {
					if (!checkConnectivity()){
						Toast.makeText(getActivity(), "Network unavailable", Toast.LENGTH_SHORT).show();
					}
					else {
						Intent getPlaces = new Intent(getActivity(), BackgroundService.class);
						// The LOAD value tells the service which request this is. It must match
						// what BackgroundService expects.
						getPlaces.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
								HealthMobileConstants.NetworkConstants.LOAD_PLACES_FROM_TEXT);
						getPlaces.putExtra("LOAD_PLACES_TEXT", searchText.getText().toString());
						getActivity().startService(getPlaces);
						// Stays open until one of the two receivers dismisses it or the user
						// cancels it.
						loadDialog.show();
					}					
				}
			}
			
		});
		
	}
	
	/** 
	 * This function sets up the current location button. It checks if there is a
	 * network connection and if the network location provider is enabled, asking the
	 * user to enable it otherwise. It then requests location updates; once a location
	 * has been retrieved it is passed to the background service and the location
	 * listener is unregistered.
	 */
	private void setUpCurrentLocationButton() {
		Button currentLocationButton = (Button)mainView.findViewById(R.id.btnCurrentLocation);
		currentLocationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!checkConnectivity()) {
					Toast.makeText(getActivity(), "Network unavailable", Toast.LENGTH_SHORT).show();
				}
				else {		
					boolean isEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					if (isEnabled) {
						// A tap while a fix is awaited replaces the earlier request.
						if (networkLocationListener != null)
							locationManager.removeUpdates(networkLocationListener);
						networkLocationListener = new LocationListener() {
							public void onLocationChanged(Location mLoc) {
								// After the first non-null fix, the listener removes itself, so
								// each click sends at most one places request.
								if(mLoc != null) {
									Intent getPlaces = new Intent(getActivity(), BackgroundService.class);
									getPlaces.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
											HealthMobileConstants.NetworkConstants.LOAD_PLACES_FROM_COORDINATES);
									getPlaces.putExtra("LOAD_PLACES_LATCOORDINATE", String.valueOf(mLoc.getLatitude()));
									getPlaces.putExtra("LOAD_PLACES_LONCOORDINATE", String.valueOf(mLoc.getLongitude()));
									getActivity().startService(getPlaces);
									locationManager.removeUpdates(this);
								}
							}
		
							// LocationListener requires these callbacks. Provider and status
							// changes are ignored.
							public void onProviderDisabled(String arg0) {
								
							}
		
							public void onProviderEnabled(String arg0) {
								
							}
		
							public void onStatusChanged(String arg0, int arg1,
									Bundle arg2) {
								
							}						
						};
						// Updates come at most every 1000 ms and at least 10 m apart. Only the
						// first fix is used.
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, networkLocationListener);
						// The dialog also covers the wait for a location fix, not only the places
						// request.
						loadDialog.show(); 
					}
					else {
						AlertDialog.Builder enableNetwork = new AlertDialog.Builder (getActivity());
						enableNetwork.setTitle("Enable Location Services");
						enableNetwork.setMessage("Enable Google's location services in settings to use this service.");
						enableNetwork.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface arg0, int arg1) {
								// Opens the system location settings. The user must press the
								// button again afterwards.
								Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
								startActivity(settingsIntent);
							}							
						});
						enableNetwork.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						enableNetwork.show();
					}
				}
			}
		});
	}
	
	/*
	 * This functions checks to determine whether there is a connect to a network.
	 */
	private boolean checkConnectivity() {
		ConnectivityManager conManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}
}
