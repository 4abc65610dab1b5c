/*
 * Binds rows of a drug cursor to health_group_item rows, showing each concept name in bold lower
 * case and keeping the entry's nui value as the view tag. newView only inflates the layout;
 * bindView fills both fresh and recycled rows.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.healthmobile.R;

import java.util.Locale;

public class DrugListAdapter extends CursorAdapter {

	public DrugListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);

	}

	@Override
	public void bindView(View convertView, Context arg1, Cursor cursor) {

		TextView labelTextView = null;

		labelTextView = (TextView) convertView.findViewById(R.id.textgroupName);
		labelTextView.setTextSize(16);
		labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);

		// Lower-casing with a fixed English locale gives the same result on devices set to other
		// languages; a null name would throw here.
		labelTextView.setText(cursor.getString(
				cursor.getColumnIndex("drug_supplement_entry_concept_name"))
				.toLowerCase(Locale.ENGLISH));
		// The tag carries the nui value so a click handler can read it back from the view.
		labelTextView.setTag(cursor.getString(cursor
				.getColumnIndex("drug_supplement_entry_nui")));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup arg2) {

		View view = LayoutInflater.from(arg2.getContext()).inflate(
				R.layout.health_group_item, arg2, false);
		return view;
	}

}
