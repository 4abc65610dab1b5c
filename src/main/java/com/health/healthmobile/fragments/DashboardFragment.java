/*
 * Builds the main menu from two string arrays in the resources: one holds labels and the other
 * holds drawable names. The arrays are turned into parallel lists of labels and icons for
 * AppListAdapter. Tapping row n starts the ControlActivity action with n as the fragment to load.
 * The list is built again each time onCreateView inflates a new view.
 */
package com.health.healthmobile.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.AppListAdapter;

import java.util.ArrayList;

public class DashboardFragment extends SherlockFragment
{
	private View mainView;
	private ListView appList;
	private AppListAdapter listAdapter;
	public static int index = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	// Always retained, whatever the caller passes.
	@Override
	public void setRetainInstance(boolean retain) 
	{
	 super.setRetainInstance(true);
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.dashboard_fragment, container,
				false);
		setupMenuList();
		return mainView;
	}

	/**
	 * Precondition: appListImages must have at least as many entries as appListItems, because both
	 * arrays are read with the same index i. Each image entry is the name of a drawable, looked up
	 * in this package at run time.
	 */
	private void setupMenuList()
	{
		ArrayList<String> Items = new ArrayList<String>();
		ArrayList<Drawable> Images = new ArrayList<Drawable>();
		String[] strItems = getResources().getStringArray(R.array.appListItems);
		String[] strImages = getResources().getStringArray(
				R.array.appListImages);
		for (int i = 0; i < strItems.length; i++)
		{
			Items.add(strItems[i]);
			// getIdentifier maps the i-th image name to its resource id. If no drawable has that
			// name it returns 0, and getDrawable then throws Resources.NotFoundException.
			Images.add(getResources().getDrawable(
					getResources().getIdentifier(strImages[i], "drawable",
							"com.health.healthmobile")));
		}
		appList = (ListView) mainView.findViewById(R.id.gridListItems);
		listAdapter = new AppListAdapter(Images, Items);
		appList.setAdapter(listAdapter);
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent launchActivity = new Intent(
						"com.health.healthmobile.ControlActivity");
				// The row position is sent rather than the label, so the receiving activity
				// depends on the order of appListItems; position 0 is the first label.
				launchActivity.putExtra("LOAD_CONTROL_FRAGMENT", position);
				startActivity(launchActivity);

			}
		}

		);

	}

}
