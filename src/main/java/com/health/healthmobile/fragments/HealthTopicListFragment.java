/*
 * Shows a health library screen whose ViewFlipper holds four pages: the group list, the full topic
 * list, one group's topics, and a single topic's text. onCreateView reuses the static cursors and
 * maps already loaded, or starts AsyncTasks that query the local database off the main thread and
 * pass their results to the setup methods on the main thread. List clicks lead from group to
 * results to topic, and every page change goes through swapViews, which keeps the current page,
 * the previous page and two flags in static fields. Those fields are saved in onSaveInstanceState,
 * copied to temps in onCreate or onPause, and replayed in onResume to reopen the same page.
 */
package com.health.healthmobile.fragments;

import static com.health.healthmobile.database.DatabaseManager.Access_Mode.OPEN_READ_ONLY;

import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.GroupResultAdapter;
import com.health.healthmobile.adapters.HealthAllTopicsAdapter;
import com.health.healthmobile.adapters.HealthGroupsAdapter;
import com.health.healthmobile.database.DatabaseManager;
import com.health.healthmobile.rss_xml_handlers.HtmlTagHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthTopicListFragment extends SherlockFragment{
	/**
	 * Set true in onResume; until then the radio listener ignores checked changes.
	 */
	private boolean isActive = false;
	/**
	 * Row position in topicCursor of the topic last shown, or -1 for none; onResume reopens it and
	 * it is saved across recreation.
	 */
	private int currentTopicItem = -1;
	private View mainView;
	private static ListView topicsListView;
	private static ListView groupsListView, groupsResultView;
	/**
	 * Reassigned in onCreateView and onResume, so the static methods act on the view that resumed
	 * last.
	 */
	private static ViewFlipper viewFlipper;
	/**
	 * Static, so loaded data outlives this instance; onCreateView binds a cursor that is already
	 * non-null instead of querying again.
	 */
	private static Cursor topicCursor = null, groupCursor = null, groupResultCursor = null;
	/**
	 * Each map keys a topic id string to its list of values, as built by cursorToHashMap; null
	 * until its retriever task posts.
	 */
	private static HashMap<String,ArrayList<String>> alternateNames = null;
	private static HashMap<String,ArrayList<String>> groupNames = null;
	private static HashMap<String,ArrayList<String>> relatedTopics = null;
	private HealthAllTopicsAdapter topicsAdapter;
	private HealthGroupsAdapter groupsAdapter;
	private GroupResultAdapter resultsAdapter;
	/**
	 * True while the topic page is shown; swapViews keeps at most one of this and
	 * IsHealthTopicsGroupResult true.
	 */
	private static boolean IsHealthTopicsDisplay = false;
	/**
	 * Page constants of the page shown and the one before it, changed by swapViews and written
	 * back in onResume.
	 */
	public static int previousView;
	public static int currentView;
	/**
	 * Copies of the two views taken in onCreate or onPause; onResume writes them back.
	 */
	int tempPreviousView, tempCurrentView;
	private static boolean IsHealthTopicsGroupResult = false;
	/**
	 * Each page constant equals the index of its child in the ViewFlipper, e.g.
	 * inGroupsResultDataDisplay (2) is child 2.
	 */
	public final static int inAllTopicsDataDisplay = 1;
	public final static int inGroupsDataDisplay = 0;
	public final static int inGroupsResultDataDisplay = 2;
	public final static int inTopicDataDisplay = 3;
	
	@Override
	public void onPause() {
		// Kept so that onResume puts back the views this screen paused in.
		tempCurrentView = currentView;
		tempPreviousView = previousView;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// The flipper is static: point it back at this screen's own, which another screen's
		// onCreateView may have replaced.
		viewFlipper = (ViewFlipper) mainView.findViewById(R.id.healthListFlipper);
		// The topic page needs currentTopicItem, so with -1 nothing is reopened; the result list
		// is refilled first without switching pages, and a null groupResultCursor makes that call
		// return at once.
		if(IsHealthTopicsDisplay && topicCursor != null) {
			if(currentTopicItem != -1) {
				setupGroupsResults(groupResultCursor,false);
				setupTopicDataDisplay(topicCursor,currentTopicItem);
			}
		}
		// After the topic branch above, swapViews has set this flag false, so at most one of the
		// two branches switches the page.
		if(IsHealthTopicsGroupResult && groupResultCursor != null) {
			setupGroupsResults(groupResultCursor,true);
		}
		if(this.getActivity().getIntent() != null) {
			// Only an intent carrying LOAD_ITEM_ID with LOAD_CONTROL_FRAGMENT 0 opens a topic
			// directly; a missing control extra defaults to 1 and skips this.
			if(this.getActivity().getIntent().getStringExtra("LOAD_ITEM_ID") != null
					&& this.getActivity().getIntent().getIntExtra("LOAD_CONTROL_FRAGMENT", 1) == 0) {
				// On a fresh start the loads begun in onCreateView have not finished yet, so what
				// the topic page needs is read here.
				if(topicCursor == null)
					topicCursor = getHealthTopics();
				if(alternateNames == null)
					alternateNames = getHealthTopicAlternateNames();
				if(relatedTopics == null)
					relatedTopics = getHealthRelatedTopics();
				setupGroupsResults(groupResultCursor,false);
				// LOAD_ITEM_ID must parse as an integer, or Integer.valueOf throws; the number is
				// used as a row position in topicCursor.
				setupTopicDataDisplay(topicCursor,Integer.valueOf(this.getActivity().getIntent().getStringExtra("LOAD_ITEM_ID")));
				// Clearing the intent makes this branch run once, not on every resume.
				this.getActivity().setIntent(null);
			}
		}
		// The setup calls above go through swapViews and change currentView and previousView.
		// Copying the values saved in onCreate or onPause back afterwards makes that state win. On
		// a fresh start both temps are 0, so both views reset to inGroupsDataDisplay.
		currentView = tempCurrentView;
		previousView = tempPreviousView;
		isActive = true;
		super.onResume();
	}
	
	@Override
	public void setRetainInstance(boolean retain) {
		// Passes true whatever the caller asked, so any call turns retention on.
		super.setRetainInstance(true);
	}
	/**
	 * Clears both page flags so the next onResume reopens neither the topic nor the group results.
	 */
	public void setFlagsFalse() {
		IsHealthTopicsDisplay = false;
		IsHealthTopicsGroupResult = false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.health_group_fragment, container, false);
		RadioGroup radioButtons = (RadioGroup) mainView.findViewById(R.id.rdoRadioGroup);
		// Assigned before the listener and the setup calls that use the static flipper.
		viewFlipper = (ViewFlipper) mainView.findViewById(R.id.healthListFlipper);
		radioButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (isActive) {
					switch (checkedId) {
					case R.id.rdoCategories:
						// The child index and the page constant agree, so the flipper and
						// swapViews stay in step.
						viewFlipper.setDisplayedChild(0);
						swapViews(inGroupsDataDisplay);
						break;
					case R.id.rdoAllTopics:
						viewFlipper.setDisplayedChild(1);
						swapViews(inAllTopicsDataDisplay);
						break;
					}
				}
			}
		});
		// A non-null static value is bound at once; otherwise a task loads it, and its
		// onPostExecute stores it and, for the two cursors, binds it to this view.
		if (groupCursor != null)
			setupHealthGroups(groupCursor);
		else{
			GroupRetriever categoryRetriever = new GroupRetriever();
			// The one null parameter is not read by doInBackground.
			categoryRetriever.execute(new Integer[]{null});
		}
		if (topicCursor != null)
			setupHealthTopics(topicCursor);
		else {
			TopicRetriever topicRetriever = new TopicRetriever();
			topicRetriever.execute(new Integer[]{null});
		}
		// The maps are only stored when their tasks finish; nothing is bound to the view here.
		if(alternateNames == null) {
			AlternateNamesRetriever altNameRetriever = new AlternateNamesRetriever();
			altNameRetriever.execute(new Integer[]{null});
		}
		if(relatedTopics == null) {
			RelatedTopicsRetriever topicRetriever = new RelatedTopicsRetriever();
			topicRetriever.execute(new Integer[]{null});
		}
		if(groupNames == null) {
			InfoGroupsRetriever groupRetriever = new InfoGroupsRetriever();
			groupRetriever.execute(new Integer[]{null});	
		}
		return mainView;
	}
	/**
	 * Uses the static flipper, so it acts on the most recently resumed view. Only 0, 1 and 2 are
	 * handled; the topic view (3) and any other value do nothing.
	 */
	public static void setTopicCurrentButton(int previous) {
		switch (previous) {
		case inGroupsDataDisplay:
			viewFlipper.setDisplayedChild(0);
			swapViews(inGroupsDataDisplay);
			break;
		case inAllTopicsDataDisplay:
			viewFlipper.setDisplayedChild(1);
			swapViews(inAllTopicsDataDisplay);
			break;
		case inGroupsResultDataDisplay:
			viewFlipper.setDisplayedChild(2);
			swapViews(inGroupsResultDataDisplay);
		}	
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Keys must match those written in onSaveInstanceState; absent keys read as false or 0.
		if(savedInstanceState != null) {
			IsHealthTopicsDisplay = savedInstanceState.getBoolean("IS_HEALTH_TOPICS_DISPLAY");
			IsHealthTopicsGroupResult = savedInstanceState.getBoolean("IS_HEALTH_TOPICS_GROUP_RESULT");
			currentView = savedInstanceState.getInt("IS_HEALTH_TOPICS_CURRENT_VIEW");
			previousView = savedInstanceState.getInt("IS_HEALTH_TOPICS_PREVIOUS_VIEW");
			currentTopicItem = savedInstanceState.getInt("IS_HEALTH_TOPICS_CURRENTITEM");
			// Also kept in the temps because the setup calls in onResume overwrite currentView and
			// previousView.
			tempCurrentView = currentView;
			tempPreviousView = previousView;
		}
		super.onCreate(savedInstanceState);
	}
	/**
	 * Both guards let a task that posts a failed query, or finishes before the view exists, return
	 * without binding.
	 */
	private void setupHealthGroups(final Cursor cursor) {
		if(cursor == null)	return;
		if(mainView == null)
			return;
		groupsListView = (ListView) mainView.findViewById(R.id.health_group_listview);
		groupsAdapter = new HealthGroupsAdapter(getActivity(),cursor);
		groupsListView.setAdapter(groupsAdapter);
		groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The clicked position selects the row; its group name goes to a new
				// GroupResultRetriever, which shows the results page when done.
				cursor.moveToPosition(position);
				int x = cursor.getColumnIndex("health_group_entry_group");
				GroupResultRetriever resultRetriever = new GroupResultRetriever();
				resultRetriever.execute(new String[]{cursor.getString(x)});
			}

		});
	}
   @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
	   // Each value here is read back in onCreate under the same key.
	   savedInstanceState.putBoolean("IS_HEALTH_TOPICS_DISPLAY", IsHealthTopicsDisplay);
	   savedInstanceState.putBoolean("IS_HEALTH_TOPICS_GROUP_RESULT", IsHealthTopicsGroupResult);
	   savedInstanceState.putInt("IS_HEALTH_TOPICS_CURRENT_VIEW", currentView);
	   savedInstanceState.putInt("IS_HEALTH_TOPICS_PREVIOUS_VIEW", previousView);
	   savedInstanceState.putInt("IS_HEALTH_TOPICS_CURRENTITEM", currentTopicItem);
       super.onSaveInstanceState(savedInstanceState);
    }
	/**
	 * change is true when a new group's results arrive and the results page should be shown;
	 * onResume passes false to refill the list without switching pages.
	 */
	private void setupGroupsResults(final Cursor cursor,boolean change) {
		if(cursor == null)	return;
		if(mainView == null)
			return;
		groupsResultView = (ListView) mainView.findViewById(R.id.group_results_listview);
		resultsAdapter = new GroupResultAdapter(getActivity(), cursor, topicCursor);
		groupsResultView.setAdapter(resultsAdapter);
		if (change) {
			viewFlipper.setDisplayedChild(2);
			swapViews(inGroupsResultDataDisplay);
		}
		groupsResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Reads the static groupResultCursor, not the cursor parameter, so a click uses
				// whichever result set was posted last.
				groupResultCursor.moveToPosition(position);
				int y = groupResultCursor.getColumnIndex("health_info_entry_id");
				// The entry id column is read as text, parsed, and passed as the position argument
				// of setupTopicDataDisplay.
				int topic_id = Integer.valueOf(groupResultCursor.getString(y));
				setupTopicDataDisplay(topicCursor,topic_id);
			}

		});
	}
	private void setupHealthTopics(final Cursor cursor) {
		if(cursor == null)	return;
		if(mainView == null)
			return;
		topicsListView = (ListView) mainView.findViewById(R.id.all_topics_listview);
		topicsAdapter = new HealthAllTopicsAdapter(getActivity(),cursor);
		topicsListView.setAdapter(topicsAdapter);
		topicsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list position is used as the row position in the same cursor the adapter
				// shows.
				setupTopicDataDisplay(cursor,position);
			}
		});
	}
	/**
	 * alternateNames and relatedTopics are filled asynchronously from onCreateView; until they
	 * have loaded, the topic shows without its also-called names and related topics.
	 */
	private void setupTopicDataDisplay(Cursor cursor, int position) {
		// Stored so onResume and onSaveInstanceState can reopen this topic.
		currentTopicItem = position;
		TextView txtTitle = (TextView) mainView.findViewById(R.id.title_textview);
		TextView txtText = (TextView) mainView.findViewById(R.id.topic_overview_textview);
		// A position outside the row count leaves the cursor on no row, and getString then throws.
		cursor.moveToPosition(position);
		int x = cursor.getColumnIndex("health_info_entry_title");
		txtTitle.setText(cursor.getString(x));
		x = cursor.getColumnIndex("health_info_entry_summary");
		// The summary is stored as HTML; Html.fromHtml passes any tags it does not know to
		// HtmlTagHandler.
		Spanned summary = Html.fromHtml(cursor.getString(x), null , new HtmlTagHandler());
		txtText.setText(summary);
		Linkify.addLinks(txtText, Linkify.ALL);
		txtText.setLinkTextColor(Color.RED);
		txtText.setMovementMethod(LinkMovementMethod.getInstance());
		// Linkify drops the summary's own anchors, so they are put back.
		for (URLSpan anchor : summary.getSpans(0, summary.length(), URLSpan.class))
			((Spannable) txtText.getText()).setSpan(anchor, summary.getSpanStart(anchor), summary.getSpanEnd(anchor), 0);
		// The topic's _id is the key into both maps, whose keys come from health_info_entry_id.
		x = cursor.getColumnIndex("_id");
		final TextView alternateNamesList = (TextView) mainView.findViewById(R.id.txtAlternateNames);
		ArrayList<String> insertList = alternateNames != null ? alternateNames.get(cursor.getString(x)) : null;
		ArrayList<String> relatedList = relatedTopics != null ? relatedTopics.get(cursor.getString(x)) : null;
		LinearLayout buttonAdd = (LinearLayout) mainView.findViewById(R.id.relatedTopicContainer);
		// Views left from the topic shown before are removed so they don't pile up.
		buttonAdd.removeAllViews();	
		// A heading and one transparent button per related title are added only when the list is
		// non-empty.
		if ((relatedList!= null)&&(relatedList.size()>0)) {
			TextView text = new TextView(getActivity());
			text.setText("Related Topics:\n");
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(param);
			buttonAdd.addView(text);
			
			// One params object is shared by every button.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			for(int i=0;i<relatedList.size();i++){
				Button btnTag = new Button(getActivity());
				btnTag.setBackgroundColor(Color.TRANSPARENT); //make background transparent
				btnTag.setText("\u00B7" + relatedList.get(i));
				btnTag.setTextSize(15);
				btnTag.setLayoutParams(params);
				buttonAdd.addView(btnTag);
				buttonAdd.requestLayout();
			}
		}
		// Example: the list [Grippe] gives "Also Called:" then a line "·Grippe"; an empty or
		// absent list leaves the text blank.
		if(insertList != null) {
			if(insertList.size() > 0)
				alternateNamesList.setText("Also Called:\n");
			else
				alternateNamesList.setText("");
			for(int i = 0;i < insertList.size();i++) {
				alternateNamesList.append("\u00B7" + insertList.get(i) + "\n");
			}
		}
		else {
			alternateNamesList.setText("");
		}
		// Records the page the topic was opened from as previousView before flipping to child 3.
		swapViews(inTopicDataDisplay);
		viewFlipper.setDisplayedChild(3);
	}
	
	/**
	 * Each case saves the current page as previousView, sets the two flags for the new page and
	 * makes it current; values outside 0 to 3 change nothing. Example: from the results page (2),
	 * swapViews(3) gives previousView 2, currentView 3 and IsHealthTopicsDisplay true.
	 */
	private static void swapViews(int currentPosition) {
			switch(currentPosition) {
			case inGroupsDataDisplay:
				previousView = currentView;
				IsHealthTopicsDisplay = false;
				IsHealthTopicsGroupResult = false;
				currentView = inGroupsDataDisplay;
				break;
			case inAllTopicsDataDisplay:
				previousView = currentView;
				IsHealthTopicsDisplay = false;				
				IsHealthTopicsGroupResult = false;
				currentView = inAllTopicsDataDisplay;
				break;
			case inGroupsResultDataDisplay:
				previousView = currentView;
				IsHealthTopicsGroupResult = true;
				IsHealthTopicsDisplay = false;
				currentView = inGroupsResultDataDisplay;
				break;
			case inTopicDataDisplay:
				previousView = currentView;
				IsHealthTopicsDisplay = true;
				IsHealthTopicsGroupResult = false;
				currentView = inTopicDataDisplay;
				break;
			}
	}
	
	/**
	 * Runs on GroupRetriever's background thread and queries health_group_entry with a null where
	 * argument.
	 */
	private Cursor getHealthGroups() {
		    DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		    dbm.dbOpen(OPEN_READ_ONLY);
            String[] columns = {"health_group_entry_id","health_group_entry_group"};
            Cursor healthGroupCursor = null;
            boolean dbOpen = false;
            
            // dbOpen is retried until isOpen reports true, so the method does not return before
            // the query has run.
            while(!dbOpen)
            {
            	if(dbm.isOpen())
            	{
                    healthGroupCursor = dbm.get_where("health_group_entry", columns, null);
                    dbOpen = true;
            	}
                else
                    dbm.dbOpen(OPEN_READ_ONLY);
            }
            // A null cursor is returned as is; GroupRetriever then posts null and
            // setupHealthGroups skips it.
            if(healthGroupCursor != null)
                healthGroupCursor.moveToFirst();

            return healthGroupCursor; 
	}
	/**
	 * Groups the value column by the key column, keeping row order within each key. Example: rows
	 * (5,"Flu"), (5,"Cold"), (7,"Ache") give {"5":["Flu","Cold"], "7":["Ache"]}. An empty cursor
	 * gives an empty map. The cursor is closed once read. A null cursor throws, which the calling
	 * retriever task catches before it posts null.
	 */
	private HashMap<String,ArrayList<String>> cursorToHashMap(Cursor cursor, String tableKey, String tableVal) {
		HashMap<String,ArrayList<String>> returnVal = new HashMap<String,ArrayList<String>>();
		if (cursor.moveToFirst()) {
			for (int i = 0;i < cursor.getCount();i++) {
				// Column indexes are looked up again on every row from the names passed in.
				int idcolumn = cursor.getColumnIndex(tableKey);
				int valcolumn = cursor.getColumnIndex(tableVal);
				// An existing key gets the value appended to its list; the put stores that same
				// list again.
				if (returnVal.containsKey(cursor.getString(idcolumn))) {
					ArrayList<String> insertList = returnVal.get(cursor.getString(idcolumn));
					insertList.add(cursor.getString(valcolumn));
					returnVal.put(cursor.getString(idcolumn), insertList);
				}
				else {
					ArrayList<String> insertList = new ArrayList<String>();
					insertList.add(cursor.getString(valcolumn));
					returnVal.put(cursor.getString(idcolumn), insertList);
				}
				cursor.moveToNext();
			}
			// Both branches close the cursor, so no caller may use it afterwards.
			cursor.close();
		return returnVal;
		}
		else {
			cursor.close();
			return returnVal;
		}
	}
	
	/**
	 * Keys each health_info_entry_id to its health_info_group_entry_group values;
	 * InfoGroupsRetriever stores the result in groupNames.
	 */
	private HashMap<String,ArrayList<String>> getHealthInfoGroups() {
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		dbm.dbOpen(OPEN_READ_ONLY);
		String[] columns = {"health_info_group_entry_id","health_info_entry_id","health_info_group_entry_group"};
		Cursor healthInfoGroupCursor = null;
		boolean dbOpen = false;
		
		while(!dbOpen) {
		if(dbm.isOpen()) {
			healthInfoGroupCursor = dbm.get_where("health_info_group_entry", columns, null);
            dbOpen = true;
		}
        else
            dbm.dbOpen(OPEN_READ_ONLY);
		}
        if(healthInfoGroupCursor != null)
            healthInfoGroupCursor.moveToFirst();

        return cursorToHashMap(healthInfoGroupCursor,"health_info_entry_id","health_info_group_entry_group"); 
	}
	/**
	 * Keys each health_info_entry_id to its related topic titles, which setupTopicDataDisplay
	 * shows as buttons.
	 */
	private HashMap<String,ArrayList<String>> getHealthRelatedTopics() {
	DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		dbm.dbOpen(OPEN_READ_ONLY);
		String[] columns = {"health_info_related_topics_entry_id","health_info_entry_id","health_info_related_topics_entry_title"};
		Cursor healthRelatedTopicCursor = null;
		boolean dbOpen = false;
		
		while(!dbOpen) {
		if(dbm.isOpen()) {
			healthRelatedTopicCursor = dbm.get_where("health_info_related_topics_entry", columns, null);
            dbOpen = true;
		}
        else
            dbm.dbOpen(OPEN_READ_ONLY);
		}
        if(healthRelatedTopicCursor != null)
            healthRelatedTopicCursor.moveToFirst();

        return cursorToHashMap(healthRelatedTopicCursor,"health_info_entry_id","health_info_related_topics_entry_title"); 
	}
	/**
	 * Keys each health_info_entry_id to its alternate name titles, listed under "Also Called:" on
	 * the topic page.
	 */
	private HashMap<String,ArrayList<String>> getHealthTopicAlternateNames() {
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		dbm.dbOpen(OPEN_READ_ONLY);
		String[] columns = {"health_info_alternate_name_entry_id","health_info_entry_id","health_info_alternate_name_entry_title"};
		Cursor healthTopicAlternateNameCursor = null;
		boolean dbOpen = false;
		
		while(!dbOpen) {
		if(dbm.isOpen()) {
			healthTopicAlternateNameCursor = dbm.get_where("health_info_alternate_name_entry", columns, null);
	        dbOpen = true;
		}
	    else
	        dbm.dbOpen(OPEN_READ_ONLY);
		}
	    if(healthTopicAlternateNameCursor != null)
	    	healthTopicAlternateNameCursor.moveToFirst();

	    return cursorToHashMap(healthTopicAlternateNameCursor,"health_info_entry_id","health_info_alternate_name_entry_title"); 
	}
	/**
	 * Returns the health_info_entry_id of each health_info_group_entry row whose group column
	 * equals group.
	 */
	private Cursor getGroupResults(String group) {
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		dbm.dbOpen(OPEN_READ_ONLY);
		String[] columns = {"health_info_entry_id"};
		// escape quotes so group names containing apostrophes stay inside the literal
		String safeGroup = group != null ? group.replace("'", "''") : null;
		// Example: group O'Neil gives health_info_group_entry_group='O''Neil'; a null group gives
		// the text null inside the quotes.
		String whereClause = "health_info_group_entry_group=\'" + safeGroup + "\'";
		Cursor healthTopicCursor = null;
		boolean dbOpen = false;
		
		while(!dbOpen) {
			if(dbm.isOpen()) {
				healthTopicCursor = dbm.get_where("health_info_group_entry", columns, whereClause);
		        dbOpen = true;
			}
		    else
		        dbm.dbOpen(OPEN_READ_ONLY);
		}
		if(healthTopicCursor != null)
			healthTopicCursor.moveToFirst();
		
		return healthTopicCursor;
	}
	/**
	 * The three columns are the ones setupTopicDataDisplay reads: _id for the map keys, then title
	 * and summary.
	 */
	private Cursor getHealthTopics() {
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		dbm.dbOpen(OPEN_READ_ONLY);
		String[] columns= {"_id","health_info_entry_title","health_info_entry_summary"};
	    Cursor healthTopicCursor = null;
	    boolean dbOpen = false;
	    
	    while(!dbOpen) {
			if(dbm.isOpen()) {
				healthTopicCursor = dbm.get_where("health_info_entry", columns, null);
		        dbOpen = true;
			}
			else
				dbm.dbOpen(OPEN_READ_ONLY);
	    }
		if(healthTopicCursor != null)
		    healthTopicCursor.moveToFirst();
		
		return healthTopicCursor;
	}
	
	/**
	 * doInBackground runs the query off the main thread and catches any exception, returning null
	 * instead; onPostExecute runs on the main thread.
	 */
	private class GroupRetriever extends AsyncTask<Integer,Cursor,Cursor> {
		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// Stored even when null, so the next onCreateView starts a new load.
			groupCursor = result;
			setupHealthGroups(result);
		}
		@Override
		protected Cursor doInBackground(Integer... params) {
			Cursor groupRetriever = null;
			try {
				groupRetriever = getHealthGroups();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return groupRetriever;
		}
	}
	
	private class TopicRetriever extends AsyncTask<Integer,Cursor,Cursor> {
		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// Stored even when null; setupGroupsResults and the topic page read this static cursor
			// too.
			topicCursor = result;
			setupHealthTopics(result);
		}
		@Override
		protected Cursor doInBackground(Integer... params) {
			Cursor topicRetriever = null;
			try {
				topicRetriever = getHealthTopics();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return topicRetriever;
		}
	}
	private class GroupResultRetriever extends AsyncTask<String,Cursor,Cursor> {
		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// The new results replace the list's rows, so the cursor of the group before is closed.
			if (result != null && groupResultCursor != null)
				groupResultCursor.close();
			// Assigned before setupGroupsResults, whose click handler reads this static field.
			groupResultCursor =result;
			setupGroupsResults(groupResultCursor,true);
		}
		@Override
		protected Cursor doInBackground(String... params) {
			Cursor groupResultRetriever = null;
			try {
				// params[0] is the group name passed by the group list's click handler.
				groupResultRetriever = getGroupResults(params[0]);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return groupResultRetriever;
		}
	}
	private class AlternateNamesRetriever extends AsyncTask<Integer,HashMap<String,ArrayList<String>>,HashMap<String,ArrayList<String>>> {
		@Override
		protected void onPostExecute(HashMap<String,ArrayList<String>> result) {
			super.onPostExecute(result);
			// Only stored; topics opened after this show their alternate names.
			alternateNames = result;
		}
		@Override
		protected HashMap<String,ArrayList<String>> doInBackground(Integer... params) {
			HashMap<String,ArrayList<String>> alternateNamesRetriever = null;
			try {
				alternateNamesRetriever = getHealthTopicAlternateNames();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return alternateNamesRetriever;
		}
	}	
	private class InfoGroupsRetriever extends AsyncTask<Integer,HashMap<String,ArrayList<String>>,HashMap<String,ArrayList<String>>> {
		@Override
		protected void onPostExecute(HashMap<String,ArrayList<String>> result) {
			super.onPostExecute(result);
			// Stored only; a null result leaves the field null, so the next onCreateView loads it
			// again.
			groupNames = result;
		}
		@Override
		protected HashMap<String,ArrayList<String>> doInBackground(Integer... params) {
			HashMap<String,ArrayList<String>> GroupsRetriever = null;
			try {
				GroupsRetriever = getHealthInfoGroups();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return GroupsRetriever;
		}
	}
	private class RelatedTopicsRetriever extends AsyncTask<Integer,HashMap<String,ArrayList<String>>,HashMap<String,ArrayList<String>>> {
		@Override
		protected void onPostExecute(HashMap<String,ArrayList<String>> result) {
			super.onPostExecute(result);
			// Only stored; topics opened after this show their related topic buttons.
			relatedTopics = result;
		}
		@Override
		protected HashMap<String,ArrayList<String>> doInBackground(Integer... params) {
			HashMap<String,ArrayList<String>> relatedTopicRetriever = null;
			try {
				relatedTopicRetriever = getHealthRelatedTopics();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return relatedTopicRetriever;
		}
	}
}
