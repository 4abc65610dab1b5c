/*
 * Lists first-aid conditions from a cursor as bold rows and supports fast-scroll section jumps
 * through an AlphabetIndexer built on the condition name column. Each row's tag holds that row's
 * _id for use by click handlers.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.health.healthmobile.R;

	public class FirstAidAdapter extends CursorAdapter implements SectionIndexer {
		AlphabetIndexer mAlphaIndexer;

		public FirstAidAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);

			// Sections are the single characters of the string, space and digits first, then A to
			// Z; the indexer's lookups assume the cursor is sorted by this column. The cursor must
			// be non-null here.
			mAlphaIndexer = new AlphabetIndexer(c, c
					.getColumnIndex("first_aid_condition_name"),
					" 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");
			mAlphaIndexer.setCursor(c);
		}

		@Override
		public void bindView(View convertView, Context arg1, Cursor cursor) {

			TextView labelTextView = null;

			labelTextView = (TextView) convertView
					.findViewById(R.id.textgroupName);
			labelTextView.setTextSize(16);
			labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);
			// The tag is the row's _id read as a string.
			labelTextView.setTag(cursor.getString(cursor
					.getColumnIndex("_id")));
			labelTextView.setText(cursor.getString(cursor
					.getColumnIndex("first_aid_condition_name")));

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup arg2) {
			View view = LayoutInflater.from(arg2.getContext()).inflate(
					R.layout.health_group_item, arg2, false);

			return view;
		}

	@Override
	public int getPositionForSection(int arg0) {
		// Delegates to the indexer, which returns the starting row of the chosen section in the
		// cursor.
		return mAlphaIndexer.getPositionForSection(arg0);
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return mAlphaIndexer.getSections();
	}
	}
