/*
 * Lists health group names from a cursor as bold rows, with getItem returning the same name for a
 * position and the position doubling as the id.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;

public class HealthGroupsAdapter extends BaseAdapter {

  /**
   * Static, so every instance shares one cursor and each constructor call replaces it for all of
   * them.
   */
  private static Cursor cursor;

  public HealthGroupsAdapter(Context context, Cursor cursor) {
	cursor.moveToFirst();
	HealthGroupsAdapter.cursor = cursor;
  }

  @Override
  public int getCount() {
	return cursor.getCount();
  }

  @Override
  public Object getItem(int position) {
	cursor.moveToPosition(position);
	int labelIndex = cursor.getColumnIndex("health_group_entry_group");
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

	// Repositioned on each call because the list may request rows in any order; a null name leaves
	// the recycled row's earlier text in place.
	cursor.moveToPosition(position);
	int labelIndex = cursor.getColumnIndex("health_group_entry_group");
	String labelItem = cursor.getString(labelIndex);

	// set to text view
	TextView labelTextView = null;

	labelTextView = (TextView) convertView.findViewById(R.id.textgroupName);
	labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);

	if (labelItem != null) {
	  labelTextView.setText(labelItem);

	}

	return convertView;
  }

}
