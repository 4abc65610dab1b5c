/*
 * Runs a two-screen lifestyle view. A grid of topics comes first, and its first cell flips to a
 * food search screen. The search text, and later the id of a tapped result, go to
 * BackgroundService as load commands. The service answers with local broadcasts, which the two
 * receivers hear only between onResume and onPause. The receivers read the results from the static
 * lists in FoodSearchHandler and FoodGetHandler, not from the intent, and show them as a list or
 * as a nutrient dialog with one tab per serving. The flipper position and whether the dialog is
 * open are saved in the bundle, and onCreateView rebuilds the screen from them and from those
 * static lists.
 */
package com.health.healthmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.FoodSearchResultAdapter;
import com.health.healthmobile.adapters.LifeStyleAdapter;
import com.health.healthmobile.rss_xml_handlers.FoodGetHandler;
import com.health.healthmobile.rss_xml_handlers.FoodSearchHandler;
import com.health.healthmobile.services.BackgroundService;
import com.selretro.library.views.StaggeredGridView;

import java.util.ArrayList;

public class LifeStyleControlFragment extends SherlockFragment {
	private View mainView;
	/**
	 * Static so the static setTopicCurrentButton can switch screens without an instance; onResume
	 * rebinds it to this fragment's own flipper.
	 */
	private static ViewFlipper viewFlipper;
	private ListView foodListView;
	private ProgressDialog progressDialog;
	/**
	 * Created in onCreateView and registered only between onResume and onPause.
	 */
	private RecieveSearchListener recieveSearchListener;
	private RecieveGetListener recieveGetListener;
	/**
	 * True while the nutrient dialog is up: loadNutrientData sets it, the dialog's dismiss
	 * listener clears it, and it is saved so a recreated view can reopen the dialog.
	 */
	private boolean isDialogDisplayed = false;
		
	/**
	 * Flipper child on show: 0 for the grid, 1 for the food search screen that the grid's first
	 * cell opens; kept in the bundle and restored in onCreateView.
	 */
	public static int currentView = 0;
	
	public void onSaveInstanceState (Bundle out) {
		out.putInt("IS_LIFESTYLE_CURRENT_VIEW",currentView);
		out.putBoolean("IS_FOOD_NUTRIENT_DIALOG_DISPLAYED", isDialogDisplayed);
		super.onSaveInstanceState(out);
	}
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.lifestyle_control_fragment, container, false);
		
		if (savedInstanceState != null) {
			// Read before the flipper is found so the saved screen is the one shown; a missing key
			// gives 0, the grid.
			currentView = savedInstanceState.getInt("IS_LIFESTYLE_CURRENT_VIEW");
			isDialogDisplayed = savedInstanceState.getBoolean("IS_FOOD_NUTRIENT_DIALOG_DISPLAYED");
		}
		
		viewFlipper = (ViewFlipper)mainView.findViewById(R.id.lifestyleFlipper);
		viewFlipper.setDisplayedChild(currentView);
		
		recieveSearchListener = new RecieveSearchListener();
		recieveGetListener = new RecieveGetListener();
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setTitle("Loading Data");
		progressDialog.setMessage("Please wait, loading food data.");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back can close the spinner even if no broadcast ever arrives to dismiss it.
		progressDialog.setCancelable(true);
		
		// Each setup looks its views up in mainView, so all of them must follow the inflate above.
		setFoodResultRetreiver();
		setupLifeStyleGridView();
		setupFoodSearchListView();
		
		// The dialog is reopened only if it was showing when state was saved and the static detail
		// list still holds an item, since loadNutrientData reads item 0.
		reloadDialogifPresent();
		reloadListViewIfPresent();
		return mainView;
	}
	
	private void reloadListViewIfPresent() {
		// The handler's list is static and outlives this view, so a recreated screen shows the
		// earlier rows without a new request.
		if (FoodSearchHandler.getFoodItems().size() > 0 ) {
			foodListView = (ListView)mainView.findViewById(R.id.food_search_listview);
			foodListView.setAdapter(new FoodSearchResultAdapter(FoodSearchHandler.getFoodItems()));
		}
	}
	
	private void reloadDialogifPresent() {
		if (FoodGetHandler.getExtendedFoodItems().size() > 0 && isDialogDisplayed) {
			loadNutrientData();
		}
	}
	
	public void onPause() {
		// While paused, broadcasts are not received; their results stay in the static lists and
		// are only redrawn by the reload methods in the next onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recieveSearchListener);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recieveGetListener);
		super.onPause();
	}
	
	/**
	 * Ignores the argument and always asks to retain the instance.
	 */
	public void setRetainInstance(boolean retain) {
		super.setRetainInstance(true);
	}
	
	public void onResume() {
		// The flipper is static: point it back at this screen's own, which another screen's
		// onCreateView may have replaced.
		viewFlipper = (ViewFlipper)mainView.findViewById(R.id.lifestyleFlipper);
		// These action names must match what the service broadcasts, or no receiver fires and the
		// spinner stays up.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recieveSearchListener, new IntentFilter("FOOD_SEARCH_LOADED"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recieveGetListener, new IntentFilter("FOOD_GET_LOADED"));
		super.onResume();
	}
	
	/**
	 * Uses whichever flipper was bound last, and records the index so onSaveInstanceState keeps
	 * it.
	 */
	public static void setTopicCurrentButton(int view) {
		viewFlipper.setDisplayedChild(view);
		currentView = view;
	}
	
	/**
	 * True only when there is an active network that reports it is connected; no active network
	 * gives null and so false.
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
			
	private void setFoodResultRetreiver () {		
		Button goButton = (Button)mainView.findViewById(R.id.foodGo);
		
		goButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				if(checkConnectivity()) {
					// Shown before the service starts, so that either receiver can dismiss it when
					// the result comes back.
					progressDialog.show();
					EditText foodText = (EditText)mainView.findViewById(R.id.foodEditText);
					Intent searchFood = new Intent(getActivity(), BackgroundService.class);
					searchFood.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
							HealthMobileConstants.NetworkConstants.LOAD_FOOD_SEARCH_DIET);
					// The raw text, even when empty, is the search criteria; it is not checked
					// here.
					searchFood.putExtra("FOOD_LOAD_CRITERIA", foodText.getText().toString());
					getActivity().startService(searchFood);
				}	
				else {
					Toast.makeText(getActivity(), "Network Unavailable",  Toast.LENGTH_LONG).show();
				}
			}
		});		
	}
	
	/*
	 * Sets up the list view containing food search results.
	 */
	private void setupFoodSearchListView () {
		ListView lifeStyleListView = (ListView)mainView.findViewById(R.id.food_search_listview);
		
		lifeStyleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> ad, View v, int index, long l) {
				if(checkConnectivity()) {
					progressDialog.show();
					// Read from the adapter that was tapped: a later search replaces the static list
					// while these rows stay on screen.
					String food_id = ((FoodSearchHandler.FoodItem) ad.getItemAtPosition(index)).getFood_id();
					Intent searchFood = new Intent(getActivity(), BackgroundService.class);
					searchFood.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
							HealthMobileConstants.NetworkConstants.LOAD_FOOD_GET_DIET);
					// Same extra key as the search, but it carries a food id, and the command
					// above tells the service to fetch details.
					searchFood.putExtra("FOOD_LOAD_CRITERIA", food_id);
					getActivity().startService(searchFood);
				}	
				else {
					Toast.makeText(getActivity(), "Network Unavailable", Toast.LENGTH_LONG).show();
				}
		
			}
		});
		
	}
	
	/**
	 * Paints every tab black with a white title, then paints the selected tab white with a black
	 * title, so it is called after each tab is added and on each tab change to keep the highlight
	 * on the current tab.
	 */
	public void setTabColors (View tabView) {
		TabHost tabHost = (TabHost)tabView.findViewById(R.id.tabhost);
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {			
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#000000"));
			((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.WHITE);
		}	  
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#FFFFFF"));
		((TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title)).setTextColor(Color.BLACK);
	}
	
	private void loadNutrientData() {
        AlertDialog.Builder foodGetBuilder  = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the first item of this static list is shown.
        ArrayList <FoodGetHandler.ExtendedFoodItem> foodItems = FoodGetHandler.getExtendedFoodItems();
        final View view = inflater.inflate(R.layout.nutrient_facts, null);
        // One tab per serving of that item: with two servings the loop adds two tabs, each named
        // by its serving description; with none, the dialog shows an empty tab host.
        for (int i = 0; i < foodItems.get(0).getServing().size(); i++) {
        	// A final copy so the content factory below can read this pass's serving when it
        	// builds the tab later.
        	final FoodGetHandler.Serving foodServing = foodItems.get(0).getServing(i);
	        TabHost tabHost = (TabHost)view.findViewById(R.id.tabhost);
	        // The same TabHost is fetched and set up on each pass; setup is needed before addTab
	        // on a TabHost found by id.
	        tabHost.setup();
	        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener () {	        		
				public void onTabChanged(String tabId) {	
					setTabColors(view);
				}
	        	
	        });
	        //Create a new tab named after the serving description
	        TabHost.TabSpec tabSpec = tabHost.newTabSpec(foodItems.get(0).getServing().get(i).getServing_Description());
	        //Set the tab title to the serving description
	        tabSpec.setIndicator(foodItems.get(0).getServing().get(i).getServing_Description());
	        // The factory builds a fresh nutrients_data view from this tab's serving when TabHost
	        // asks for the tab's content.
	        tabSpec.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					View content = inflater.inflate(R.layout.nutrients_data, null);
		            TextView txtCalories = (TextView)content.findViewById(R.id.txtCalories);
		            // Values are inserted as they are and units added as fixed suffixes, so a
		            // calories value of 95 reads "Calories: 95kcal".
		            txtCalories.setText("Calories: "+foodServing.getCalories()+"kcal");
		            TextView txtServingSize = (TextView)content.findViewById(R.id.txtServingSize);
		            txtServingSize.setText("Serving Size: "+foodServing.getServing_Description());
		            TextView txtTotFat = (TextView)content.findViewById(R.id.txtTotalFat);
		            txtTotFat.setText("Total Fat: "+foodServing.getFat()+"g");
		            TextView txtSatFat = (TextView)content.findViewById(R.id.txtSaturatedFat);
		            txtSatFat.setText("Saturated Fat: "+foodServing.getSaturated_Fat()+"g");
		            TextView txtPolySatFat = (TextView)content.findViewById(R.id.txtPolyunsaturatedFat);
		            txtPolySatFat.setText("PolyUnsaturated Fat: "+foodServing.getPolyunsaturated_Fat()+"g");
		            TextView txtMonoSatFat = (TextView)content.findViewById(R.id.txtMonosaturatedFat);
		            txtMonoSatFat.setText("MonoUnsaturated Fat: "+foodServing.getMonosaturated_Fat()+"g");
		            TextView txtCholesterol = (TextView)content.findViewById(R.id.txtCholesterol);
		            txtCholesterol.setText("Cholesterol: "+foodServing.getCholesterol()+"mg");
		            TextView txtSodium = (TextView)content.findViewById(R.id.txtSodium);
		            txtSodium.setText("Sodium: "+foodServing.getSodium()+"mg");
		            TextView txtPotassium = (TextView)content.findViewById(R.id.txtPotassium);
		            txtPotassium.setText("Potassium: "+foodServing.getPotassium()+"mg");
		            TextView txtTotCarbo = (TextView)content.findViewById(R.id.txtCarbohydrate);
		            txtTotCarbo.setText("Total Carbohydrates: "+foodServing.getCarbohydrates()+"g");
		            TextView txtDietary = (TextView)content.findViewById(R.id.txtDietary);
		            txtDietary.setText("Dietary Fiber: "+foodServing.getFiber()+"g");
		            TextView txtSugars = (TextView)content.findViewById(R.id.txtSugars);
		            txtSugars.setText("Sugars: "+foodServing.getSugar()+"g");
		            TextView txtProtein = (TextView)content.findViewById(R.id.txtProtein);
		            txtProtein.setText("Protein: "+foodServing.getProtein()+"g");
		            TextView txtVitaminA = (TextView)content.findViewById(R.id.txtVitaminA);
		            txtVitaminA.setText("Vitamin A: "+foodServing.getVitamin_A()+"%");
		            TextView txtVitaminC = (TextView)content.findViewById(R.id.txtVitaminC);
		            txtVitaminC.setText("Vitamin C: "+foodServing.getVitamin_C()+"%");
		            TextView txtCalcium = (TextView)content.findViewById(R.id.txtCalcium);
		            txtCalcium.setText("Calcium: "+foodServing.getCalcium()+"%");
		            TextView txtIron = (TextView)content.findViewById(R.id.txtIron);
		            txtIron.setText("Iron: "+foodServing.getIron()+"%");

					return content;
				}
	        	
	        });
	        tabHost.addTab(tabSpec);	  
	        setTabColors(view);
        }
        foodGetBuilder.setView(view);
        // Set before show so a state save while the dialog is up records it.
        isDialogDisplayed = true;
        Dialog foodGetDialog = foodGetBuilder.show();
        // Clearing the flag on dismiss stops a later recreation from reopening a dialog the user
        // closed.
        foodGetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface arg0) {
				isDialogDisplayed = false;
			}
        	
        });
	}
		
	/*
	 * Setup the gridview in the lifestyle fragment
	 */
	private void setupLifeStyleGridView () {	
		// One builder is made here and shown again for every tap on a cell that is not supported.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Feature not supported");
		builder.setMessage("This feature is not supported in this version");
		builder.setIcon(R.drawable.ic_launcher);
		
		StaggeredGridView lifeStyleListView = (StaggeredGridView)mainView.findViewById(R.id.StaggeredGridView1);
		lifeStyleListView.setAdapter(new LifeStyleAdapter(getActivity()));
		
		lifeStyleListView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
			public void onItemClick(StaggeredGridView ad, View v, int index, long l) {
				// Only the first cell works: it flips to child 1, the food search screen; any
				// other index shows the notice.
				if (index == 0) {
					viewFlipper.setDisplayedChild(1);
					// Recorded so onSaveInstanceState and a recreated view return to the search
					// screen.
					currentView = 1;
				}
				else {
					builder.show();
				}	
			}
		});
	}
	
	/*
	 * Receive load messages from the background service. This class will update the retrieved
	 * list of items. 
	 */
	private class RecieveSearchListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// On success, the list is rebuilt from the handler's static items; the service's
			// broadcast carries only the result flag.
			if (arg1.getStringExtra("RESULT") == "SUCCESS") {
				if (progressDialog != null) {
					progressDialog.dismiss();
					foodListView = (ListView)mainView.findViewById(R.id.food_search_listview);
					foodListView.setAdapter(new FoodSearchResultAdapter(FoodSearchHandler.getFoodItems()));
				}
			}
			else {
				// Any other RESULT, a missing extra included, ends the spinner and reports
				// failure.
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Loading Failed or No Results", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/*
	 * Receive load messages from the background service. This class will display the
	 * nutrient data of the retrieved food item. 
	 */
	private class RecieveGetListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getStringExtra("RESULT") == "SUCCESS") {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// loadNutrientData reads the fetched item from FoodGetHandler's static list.
					loadNutrientData();
				}
			}
			else if (arg1.getStringExtra("RESULT") == "FAILED"){
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Loading Failed or No Results", Toast.LENGTH_LONG).show();
			}
		}
	}
		

}
