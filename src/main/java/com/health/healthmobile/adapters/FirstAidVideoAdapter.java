/*
 * Shows first-aid video entries in a grid, each cell with a two-line bold label of source and
 * duration and a thumbnail read from the app's files directory. Thumbnails decoded once are kept
 * in a per-position array; when no file can be decoded, the adapter asks BackgroundService to
 * fetch it and shows the launcher icon meanwhile. The cursor and thumbnail array are static, so
 * every instance shares them and the newest constructor call replaces both.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.R;
import com.health.healthmobile.customview.EllipsizingTextView;
import com.health.healthmobile.services.BackgroundService;

import java.io.File;

	public class FirstAidVideoAdapter extends BaseAdapter {

		/**
		 * One slot per cursor row, indexed by position; its length is fixed when created, so
		 * resetImages must run whenever the cursor's row count changes.
		 */
		private static BitmapDrawable[] itemImages;
		private static Cursor cursor;
		private Context context;

		public FirstAidVideoAdapter(Context context, Cursor cursor) {
			this.context = context;
			// moveToFirst on an empty cursor just returns false; the count is then 0 and the array
			// is empty.
			cursor.moveToFirst();
			FirstAidVideoAdapter.cursor = cursor;
			itemImages = new BitmapDrawable[cursor.getCount()];
		}

		public void resetImages() {
			itemImages = new BitmapDrawable[cursor.getCount()];
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			cursor.moveToPosition(position);
			int durationIndex = cursor
					.getColumnIndex("first_aid_video_link_entry_duration");
			int sourceIndex = cursor
					.getColumnIndex("first_aid_video_link_entry_source");
			// String.valueOf turns a null source into the text "null" instead of failing, and a
			// null duration is appended as "null" too, so the label always has two lines to match
			// the fixed two-line view.
			String labelItem = new StringBuilder(String.valueOf(cursor.getString(sourceIndex)))
					.append("\n")
					.append(cursor.getString(durationIndex)).toString();

			return labelItem;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(parent
						.getContext());
				convertView = layoutInflater.inflate(
						R.layout.category_gridview_item, parent, false);

			}

			// The shared cursor is repositioned on every call, so any other reader must reposition
			// it before reading.
			cursor.moveToPosition(position);
			int durationIndex = cursor
					.getColumnIndex("first_aid_video_link_entry_duration");
			int sourceIndex = cursor
					.getColumnIndex("first_aid_video_link_entry_source");
			int linkIndex = cursor
					.getColumnIndex("first_aid_video_link_entry_link");

			String labelItem = new StringBuilder(String.valueOf(cursor.getString(sourceIndex)))
					.append("\n")
					.append(cursor.getString(durationIndex)).toString();

			// set to text view
			EllipsizingTextView labelTextView = null;

			labelTextView = (EllipsizingTextView) convertView
					.findViewById(R.id.labelTextView);
			labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);
			labelTextView.setMaxLines(2);
			labelTextView.setMinLines(2);

			if (labelItem != null) {
				labelTextView.setText(labelItem);

			}

			String item = cursor.getString(linkIndex);
			BitmapDrawable itemImage = null;

			// When the link or context is null, the image view keeps whatever the recycled cell
			// last showed.
			if (item != null && context != null) {

				// The link value is used as a file name relative to the app's private files
				// directory.
				File linkImage = new File(context.getFilesDir(), item);

				if (itemImages[position] == null) {
					// createFromPath yields null when the file is missing or cannot be decoded,
					// which sends control to the service branch below.
					itemImage = (BitmapDrawable) BitmapDrawable
							.createFromPath(linkImage.getAbsolutePath());
					itemImages[position] = itemImage;

				} else {
					itemImage = itemImages[position];
				}

			     ImageView resultImage = (ImageView) convertView
							.findViewById(R.id.gridImageView);

				if (itemImage != null) {

					resultImage.setImageDrawable(itemImage);
					// Fixes the image height at 400 pixels once a thumbnail exists.
					resultImage.getLayoutParams().height = 400;
					itemImages[position] = itemImage;

				} else {
					
					// thumbnail not cached yet: ask the background service to fetch it
					Intent getThumbnails = new Intent(context,
							BackgroundService.class);
					// The service learns the action from the command extra and the video from the
					// link extra.
					getThumbnails.putExtra(HealthMobileConstants.GeneralConstants.LOAD_COMMAND,
							HealthMobileConstants.NetworkConstants.LOAD_VIDEO_THUMBNAIL);
					getThumbnails.putExtra("LOAD_VIDEO_LINK",
							cursor.getString(linkIndex));

					context.startService(getThumbnails);
					
					// The placeholder is not cached, so the next getView for this position tries
					// the file again and picks it up once the service has written it.
					itemImage =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher);
                        resultImage.setImageDrawable(itemImage);
					
				}

			}
			return convertView;

		}

	}
