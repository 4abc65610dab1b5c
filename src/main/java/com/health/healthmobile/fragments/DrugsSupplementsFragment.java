/*
 * Lets the user browse drugs and supplements by first letter and view one drug's details. Tapping
 * a category letter runs a background LIKE query on the local database and flips to the drug list.
 * Tapping a drug while the network is up starts BackgroundService with the drug's identifier and
 * shows a spinner. The service replies with a local "DRUG_LOADED" or "DRUG_LOADED_FAILED"
 * broadcast, which is only listened for between onResume and onPause; on success a dialog is built
 * as HTML from AllInfoDrugsSupplementsHandler's lists. The flipper page, the chosen letter and
 * whether the dialog is open are kept across view re-creation through static fields and the saved
 * bundle.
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
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.DrugCategoryAdapter;
import com.health.healthmobile.adapters.DrugListAdapter;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.AllInfoDrugsSupplementsHandler;
import com.health.healthmobile.services.BackgroundService;

import java.util.ArrayList;
import java.util.Locale;

public class DrugsSupplementsFragment extends SherlockFragment
{

	private View mainView;
	/**
	 * Cursor behind the drug list. Each new query's cursor replaces it, and onPostExecute closes
	 * the old one first.
	 */
	private Cursor drugsCursor;
	private static ViewFlipper viewFlipper;
	private ProgressDialog progressDialog;
	private EndSuccessListener endSuccessListener;
	private EndFailedListener endFailedListener;
	/**
	 * Indexes into the Roles arrays for the roles found in the loaded drug data, in ascending
	 * order with no duplicates; returnDrugData refills it.
	 */
	private ArrayList<Integer> drugSet = new ArrayList<Integer>();
	/**
	 * Static, so the name of the drug last requested is still there for the dialog title when the
	 * view is rebuilt.
	 */
	private static String drugName;
	/**
	 * True from the moment the detail dialog is shown until it is dismissed. It is saved in the
	 * bundle so a rebuilt view can open the dialog again.
	 */
	private boolean isDialogDisplayed = false;
	private ListView drugCategoryListView;
	/**
	 * Index of the flipper child on show: 0 is the category list and 1 is the drug list, as set by
	 * a category tap.
	 */
	public static int currentView = 0;
	private ListView drugsListView;
	/**
	 * Last category letter chosen. It is static so a rebuilt view can run the same query again.
	 */
	private static String curletter;

	/**
	 * Builds the dialog body. For each role index in drugSet, in order, it adds an italic role
	 * heading and then a bullet line for every loaded role entry whose name matches that role's
	 * string. It then adds parent concepts as base preparations and child concepts as derivative
	 * preparations. For example, if roles 2 and 5 are found, the text has two headings with their
	 * matching concepts under each. allRoletext and allRolesStrings are read at the same index, so
	 * the two arrays must line up.
	 */
	private View loadDrugData(View view)
	{
		TextView txtHeader = (TextView) view.findViewById(R.id.drugsDisplayTitle);
		TextView txtBody = (TextView) view.findViewById(R.id.drugsDetails);
		// drugName must already be set; both loadDrug methods set it before starting the request.
		txtHeader.setText(drugName.toUpperCase(Locale.ENGLISH));
		String drugString = "<p>";
		// This must run before the loop below, because the loop reads drugSet.
		returnDrugData();
		for (int i = 0; i < drugSet.size(); i++)
		{
			drugString += "<i>"+HealthMobileConstants.Roles.allRoletext[drugSet.get(i)] + "</i><br>";
			for (int j = 0; j < AllInfoDrugsSupplementsHandler.getDrugroleslist().size(); j++)
			{
				if (HealthMobileConstants.Roles.allRolesStrings[drugSet.get(i)].equals(AllInfoDrugsSupplementsHandler.getDrugroleslist()
						.get(j).getRoleName()))
				{
					drugString += "\u2022"+ "<b>"+AllInfoDrugsSupplementsHandler.getDrugroleslist().get(j)
							.getConcept().getConceptName() + "</b><br>";
				}
			}
			drugString += "<p>";
		}
		drugString += "Base Preparations: <br>";
		for (int i = 0; i < AllInfoDrugsSupplementsHandler.getParentConcepts().size(); i++)
		{
			drugString += "\u2022"+"<b>"+AllInfoDrugsSupplementsHandler.getParentConcepts().get(i)
					.getConceptName() + "</b><br>";
		}
		drugString += "<p>";
		drugString += "Derivative Preparations: <br>";
		for (int i = 0; i < AllInfoDrugsSupplementsHandler.getChildConcepts()
				.size(); i++)
		{
			drugString += "\u2022"+"<b>"+AllInfoDrugsSupplementsHandler.getChildConcepts().get(i)
					.getConceptName() + "</b><br>";
		}
		txtBody.setText(Html.fromHtml(drugString));
		return view;
	}

	private void setUpDrugView()
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.drugs_data_display, null);
		alertBuilder.setView(loadDrugData(view));
		// The flag is set before show, so a view rebuilt while the dialog is up is saved as having
		// it open.
		isDialogDisplayed = true;
		Dialog dialog = alertBuilder.show();
		// On the reload path the spinner is not showing, and dismiss then has no effect.
		progressDialog.dismiss();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				// Clearing the flag here stops later rebuilds of the view from reopening the
				// dialog.
				isDialogDisplayed = false;
			}
		});
	}

	/**
	 * Reopens the detail dialog after the view is rebuilt, but only if the handler still holds
	 * role data and the dialog was open. The data is read again from the handler's getters, so no
	 * new request is sent.
	 */
	private void reloadDialogifPresent()
	{
		if (AllInfoDrugsSupplementsHandler.getDrugroleslist().size() > 0)
		{
			if (isDialogDisplayed)
			{
				setUpDrugView();
			}
		}
	}

	// Collects the indexes of the known roles present in the loaded drug data.
	private void returnDrugData()
	{
		// Cleared first so that one drug's roles do not mix with the previous drug's roles.
		drugSet.clear();
		// The outer loop runs over role indexes, which keeps drugSet in ascending order. The
		// contains check skips a role already added when several entries share it.
		for (int i = 0; i < HealthMobileConstants.Roles.allRolesStrings.length; i++)
		{
			for (int j = 0; j < AllInfoDrugsSupplementsHandler.getDrugroleslist().size(); j++)
			{
				if (HealthMobileConstants.Roles.allRolesStrings[i].equals(AllInfoDrugsSupplementsHandler.getDrugroleslist()
						.get(j).getRoleName()))
				{
					if (!drugSet.contains(i))
					{
						drugSet.add(i);
					}
				}
			}

		}

	}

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
		mainView = inflater.inflate(R.layout.drugs_supplements_fragment,
				container, false);

		// When the view is re-created, the bundle restores the dialog flag and the page; a
		// retained instance's fields already hold these values.
		if (savedInstanceState != null)
		{
			isDialogDisplayed = savedInstanceState
					.getBoolean("IS_DRUG_DISPLAYED");
			currentView = savedInstanceState.getInt("IS_DRUGS_CURRENT_VIEW");
		}
		endFailedListener = new EndFailedListener();
		endSuccessListener = new EndSuccessListener();
		// Stored in the static field so that setTopicCurrentButton can act on it.
		viewFlipper = (ViewFlipper) mainView.findViewById(R.id.drugViewFlipper);
		viewFlipper.setDisplayedChild(currentView);
		// Runs the last letter's query again so the drug list page is filled after a rebuild.
		if(curletter != "" && curletter != null)
		{
			final String[] letter = new String[]{curletter};
			setupDrugCursorItem(letter);
		}
		// The spinner must exist before reloadDialogifPresent runs, because setUpDrugView calls
		// its dismiss.
		progressDialog = new ProgressDialog(
				getActivity());
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setTitle("Loading Data");
		progressDialog.setMessage("Please wait, loading drug/supplement data.");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		setupCategoryListView();
		reloadDialogifPresent();
		return mainView;
	}

	private void setupDrugCursorItem(String[] query)
	{
		DrugsListRetriever drugLoader = new DrugsListRetriever();
		drugLoader.execute(query);
	}

	private void setupCategoryListView()
	{
		drugCategoryListView = (ListView) mainView.findViewById(R.id.drugCategory);
		drugCategoryListView.setAdapter(new DrugCategoryAdapter());
		drugCategoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// The letter is taken from the row's text, not from its position. It is
						// stored in curletter before the query so it survives a rebuild.
						TextView text = (TextView) view.findViewById(R.id.drugCategoryItem);
						final String[] letter = new String[]{text.getText().toString()};
						curletter = letter[0];
						setupDrugCursorItem(letter);
						viewFlipper.setDisplayedChild(1);
						currentView = 1;
					}
				});
	}
	
	/**
	 * Runs the database query off the UI thread. onPostExecute runs on the UI thread, where the
	 * list view is set up. A query exception yields a null cursor, which leaves the list empty.
	 */
	private class DrugsListRetriever extends
	AsyncTask<String, Cursor, Cursor>
	{
		
		@Override
		protected void onPostExecute(Cursor result)
		{
			if (result != null)
				result.moveToFirst();
			// The list of the letter chosen before is replaced below, so its cursor is closed.
			if (drugsCursor != null)
				drugsCursor.close();
			drugsCursor = result;
			setupDrugListView(drugsCursor);
			super.onPostExecute(result);
		}

		@Override
		protected Cursor doInBackground(String ...params)
		{
			Cursor drugsCursor = null;
			try
			{
				drugsCursor = getDrugList(params[0]);
			} catch (Exception e)
			{
				e.printStackTrace();
				drugsCursor = null;
			}
			return drugsCursor;
		}
	}
	
	private void setupDrugListView(Cursor cursor)
	{
		drugsListView = (ListView) mainView
				.findViewById(R.id.drugsListView);
		drugsListView.setAdapter(new DrugListAdapter(
				getActivity(), drugsCursor, false));
		drugsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// Checked on each tap, because the details come from the network through
						// BackgroundService. With no connection, only a toast appears and no
						// spinner is shown.
						if (checkConnectivity())
						{
							loadDrug(view);
						} else
						{
							Toast.makeText(getActivity(),
									"Network Unavailable", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	/**
	 * Sends the same request as loadDrug(View), but with the name and identifier passed in;
	 * onResume uses it for a request that arrives in the activity's intent.
	 */
	private void loadDrug(String drugsName, String drugNui)
	{	
		progressDialog.show();
		drugName = drugsName;
		Intent searchedDrug = new Intent(getActivity(),
				BackgroundService.class);
		searchedDrug.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
				HealthMobileConstants.NetworkConstants.LOAD_DRUGS_DATA);
		searchedDrug.putExtra("DRUG_NUI", drugNui);
		getActivity().startService(searchedDrug);
	}

	/**
	 * Reads the drug name from the row's text and the identifier from the same text view's tag.
	 * String.valueOf turns a missing tag into "null".
	 */
	private void loadDrug(View view)
	{
		progressDialog.show();
		drugName = ((TextView) view.findViewById(R.id.textgroupName))
				.getText().toString();
		String drugNui = String.valueOf(((TextView) view.findViewById(R.id.textgroupName))
				.getTag());
		Intent searchedDrug = new Intent(getActivity(),
				BackgroundService.class);
		// The service chooses its work from LOAD_COMMAND, and its result comes back as one of the
		// two broadcasts registered in onResume.
		searchedDrug.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
				HealthMobileConstants.NetworkConstants.LOAD_DRUGS_DATA);
		searchedDrug.putExtra("DRUG_NUI", drugNui);
		getActivity().startService(searchedDrug);
	}

	@Override
	public void onPause()
	{
		// Unregistered here to match the registration in onResume, so each resume registers the
		// two listeners exactly once.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(endSuccessListener);
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(endFailedListener);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// The flipper is static: point it back at this screen's own, which another screen's
		// onCreateView may have replaced.
		viewFlipper = (ViewFlipper) mainView.findViewById(R.id.drugViewFlipper);
		// Registered before the request below is started, so that request's result broadcast can
		// reach this fragment.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(endSuccessListener,
						new IntentFilter("DRUG_LOADED"));
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(endFailedListener,
						new IntentFilter("DRUG_LOADED_FAILED"));

		if (getActivity().getIntent() != null)
		{
			// A request can arrive in the launching intent, with the name in LOAD_ITEM_ID and the
			// identifier in LOAD_ITEM_ID_2.
			if(getActivity().getIntent().getStringExtra("LOAD_ITEM_ID") != null)
			{
				String drugsName = getActivity().getIntent().getStringExtra("LOAD_ITEM_ID");
				String drugNui = getActivity().getIntent().getStringExtra("LOAD_ITEM_ID_2");
				loadDrug(drugsName, drugNui);
				// The intent is cleared after use so that the next resume does not request the
				// same drug again.
				getActivity().setIntent(null);
			}
		}
		super.onResume();
	}

	private class EndSuccessListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Local broadcasts are delivered on the main thread, so the dialog can be built here
			// directly.
			setUpDrugView();
		}
	}

	private class EndFailedListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			progressDialog.dismiss();
			Toast.makeText(getActivity(),
					"Loading Failed or No Results", Toast.LENGTH_SHORT)
					.show();
		}
		

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys match the ones read back in onCreateView.
		outState.putBoolean("IS_DRUG_DISPLAYED", isDialogDisplayed);
		outState.putInt("IS_DRUGS_CURRENT_VIEW", currentView);
		super.onSaveInstanceState(outState);
	}

	private boolean checkConnectivity()
	{
		boolean connected;

		ConnectivityManager connectionManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and that case counts
		// as offline.
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

		if ((networkInfo != null) && (networkInfo.isConnected()))
		{
			connected = true;
		} else
		{
			connected = false;
		}
		return connected;
	}

	/**
	 * Returns the drug rows whose concept name starts with query, sorted by that name. For
	 * example, query O'B gives the clause drug_supplement_entry_concept_name LIKE 'O''B%'.
	 */
	private Cursor getDrugList(String query)
	{
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns = { "_id",
				"drug_supplement_entry_concept_name",
				"drug_supplement_entry_nui" };
		if (!dbm.isOpen())
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);

		// Quotes are doubled so the value cannot end the SQL string literal.
		String whereClause = "drug_supplement_entry_concept_name" + " LIKE '"
				+ String.valueOf(query).replace("'", "''") + "%'";
		Cursor drugListCursor = dbm.get_where("drug_supplement_entry",
				columns, whereClause, "drug_supplement_entry_concept_name");

		if (drugListCursor != null)
		{
			drugListCursor.moveToFirst();
		}
		return drugListCursor;
	}
	
	/**
	 * Acts on the flipper of the most recently resumed view, so it may be called only after
	 * onCreateView has run.
	 */
	public static void setTopicCurrentButton(int view)
	{
		viewFlipper.setDisplayedChild(view);
		// Kept in step with the flipper so the page is saved in onSaveInstanceState and restored
		// in onCreateView.
		currentView = view;
	}

}
