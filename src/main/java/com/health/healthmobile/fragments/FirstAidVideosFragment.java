/*
 * Shows a grid of videos for one first-aid article and opens the tapped video through a
 * vnd.youtube URI. onCreateView reads the video rows for the intent's article id, hands the cursor
 * to a FirstAidVideoAdapter on a StaggeredGridView, and sets the title. While the fragment is
 * resumed, a local broadcast receiver listens for "THUMB_NAIL_DATA_RECEIVED" and asks the adapter
 * to redraw. The receiver is created in onCreateView, which runs before onResume registers it, and
 * onPause unregisters it.
 */
package com.health.healthmobile.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;
import com.health.healthmobile.adapters.FirstAidVideoAdapter;
import com.health.healthmobile.database.DatabaseManager;
import com.selretro.library.views.StaggeredGridView;

public class FirstAidVideosFragment extends SherlockFragment {
	protected static final String TAG = FirstAidVideosFragment.class
			.getSimpleName();
	/**
	 * Created in onCreateView, and it must exist before onResume registers it.
	 */
	EndSuccessListener endSuccessListener;
	View mainView;

	@Override
	public void onPause() {
		// Pairs with the registration in onResume, so broadcasts reach the receiver only between
		// resume and pause.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				endSuccessListener);
		super.onPause();
	}

	@Override
	public void onResume() {
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				endSuccessListener,
				new IntentFilter("THUMB_NAIL_DATA_RECEIVED"));
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.first_aid_video_fragment,
				container, false);
		endSuccessListener = new EndSuccessListener();
		// The query runs synchronously on the main thread, and the cursor stays open for as long
		// as the adapter uses it.
		loadVideoButton(getFirstAidVideos(getActivity().getIntent()
				.getStringExtra("FIRST_AID_ARTICLE_ID")));
		TextView txtVidTitle = (TextView) mainView
				.findViewById(R.id.txtVideoTitle);
		txtVidTitle.setText(getActivity().getIntent().getStringExtra(
				"FIRST_AID_ARTICLE_NAME"));
		return mainView;
	}

	/**
	 * Selects the video rows whose first_aid_condition_entry_id equals the article id. The link
	 * column is what the click handler appends to the URI scheme.
	 */
	private Cursor getFirstAidVideos(String id) {
		DatabaseManager dbm = DatabaseManager.newInstance(getActivity());
		String[] columns = { "first_aid_video_entry_id",
				"first_aid_condition_entry_id",
				"first_aid_video_link_entry_link",
				"first_aid_video_link_entry_source",
				"first_aid_video_link_entry_duration" };
		if (!dbm.isOpen()) {
			dbm.dbOpen(DatabaseManager.Access_Mode.OPEN_READ_ONLY);
		}
		String whereClause = "first_aid_condition_entry_id= "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(id));
		Cursor firstAidCursor = dbm.get_where("first_aid_video_entry", columns,
				whereClause);
		if (firstAidCursor != null) {
			firstAidCursor.moveToFirst();
		}
		return firstAidCursor;
	}

	private void loadVideoButton(final Cursor cursor) {
		StaggeredGridView grdVideos = (StaggeredGridView) mainView
				.findViewById(R.id.grdViewVideo);
		cursor.moveToFirst();
		// The same cursor is handed to the adapter and used by the click listener below. The
		// adapter moves it on every getView, so the click moves it to the tapped row first.
		grdVideos.setAdapter(new FirstAidVideoAdapter(getActivity(), cursor));

		grdVideos.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
			@Override
			public void onItemClick(StaggeredGridView parent, View view,
					int position, long id) {
				// The grid position is used directly as the cursor row, so grid items must map
				// one-to-one to query rows.
				cursor.moveToPosition(position);
				int linkIndex = cursor
						.getColumnIndex("first_aid_video_link_entry_link");
				Log.i(TAG, cursor.getString(linkIndex));
				// The stored link follows the scheme unchanged. If no installed app handles
				// vnd.youtube, startActivity throws ActivityNotFoundException.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("vnd.youtube://" + cursor.getString(linkIndex)));
				startActivity(intent);
			}
		});
	}

	// Refreshes the video grid once thumbnail data has arrived.
	private class EndSuccessListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// notifyDataSetChanged makes the grid ask the adapter for its views again, so
			// thumbnails that arrived since can be drawn. The cursor itself is not queried again.
			StaggeredGridView grdVideos = (StaggeredGridView) mainView
					.findViewById(R.id.grdViewVideo);
			FirstAidVideoAdapter vidAdapter = (FirstAidVideoAdapter) grdVideos
					.getAdapter();
			if (vidAdapter != null) {
				vidAdapter.notifyDataSetChanged();
			}
		}

	}
}
