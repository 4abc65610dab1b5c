/*
 * Lists every health topic title in bold from a cursor and supports fast-scroll sections keyed by
 * each title's first character. The constructor walks the cursor once to build both a
 * letter-to-first-row map and a per-row letter array, and getPositionForSection combines the two.
 * All three fields are static, shared across instances and replaced by each construction.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.health.healthmobile.R;

import java.util.HashMap;

public class HealthAllTopicsAdapter extends BaseAdapter implements SectionIndexer {

  private static Cursor cursor;
  private static HashMap<String, Integer> alphaIndexer;
  private static String[] sections;

  public HealthAllTopicsAdapter(Context context, Cursor cursor) {
	cursor.moveToFirst();
	HealthAllTopicsAdapter.cursor = cursor;

	// map the alphabet to indexes
	alphaIndexer = new HashMap<String, Integer>();
	// One section entry per row, not per distinct letter, so a letter repeats once for each title
	// that starts with it.
	sections = new String[cursor.getCount()];

	// Walking from the last row to the first lets later puts overwrite earlier ones, so each
	// letter ends mapped to its lowest row; titles Acne, Allergy, Back give sections A, A, B and
	// map A to 0, B to 2. An empty or null title throws here.
	for (int pos = (cursor.getCount() - 1); pos >= 0; pos--) {
	  cursor.moveToPosition(pos);
	  int labelIndex = cursor.getColumnIndex("health_info_entry_title");
	  alphaIndexer.put(
		  cursor.getString(labelIndex).substring(0, 1), pos);
	  sections[pos] = cursor.getString(labelIndex).substring(0, 1);
	}
  }

  @Override
  public int getCount() {
	return cursor.getCount();
  }

  @Override
  public Object getItem(int position) {
	cursor.moveToPosition(position);
	int labelIndex = cursor.getColumnIndex("health_info_entry_title");
	String labelItem = cursor.getString(labelIndex);

	return labelItem;
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	  convertView = LayoutInflater.from(parent.getContext()).inflate(
		  R.layout.health_group_item, parent, false);
	}

	cursor.moveToPosition(position);
	int titleIndex = cursor.getColumnIndex("health_info_entry_title");

	String labelItem = cursor.getString(titleIndex);

	// set to text view
	TextView labelTextView = null;

	labelTextView = (TextView) convertView.findViewById(R.id.textgroupName);
	labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);

	if (labelItem != null) {
	  labelTextView.setText(labelItem);

	}

	return convertView;
  }

  @Override
  public int getPositionForSection(int section) {
	// A section index is a row position; in the example above, section 1 maps through "A" to row
	// 0.
	return alphaIndexer.get(sections[section]);
  }

  @Override
  public int getSectionForPosition(int arg0) {
	return 0;
  }

  @Override
  public Object[] getSections() {
	return sections;
  }

}
