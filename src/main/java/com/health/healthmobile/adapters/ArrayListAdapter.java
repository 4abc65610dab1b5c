/*
 * Shows each string of a list as one row of health_group_item at text size 16, with the row
 * position doubling as the item id.
 */
package com.health.healthmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;

import java.util.ArrayList;

public class ArrayListAdapter extends BaseAdapter {

  private ArrayList<String> items;

  public ArrayListAdapter(ArrayList<String> list) {
	// Stores the caller's list itself, so later edits to it appear after notifyDataSetChanged.
	items = list;
  }

  @Override
  public int getCount() {
	return items.size();
  }

  @Override
  public Object getItem(int position) {
	return items.get(position);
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

	TextView labelTextView = null;

	labelTextView = (TextView) convertView.findViewById(R.id.textgroupName);
	// setTextSize with a bare float is in scaled pixels.
	labelTextView.setTextSize(16);

	labelTextView.setText(items.get(position));

	return convertView;
  }
}
