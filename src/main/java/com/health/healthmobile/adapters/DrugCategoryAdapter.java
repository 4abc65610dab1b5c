/*
 * Supplies a fixed grid of 33 single-character labels, each taken by position from a constant
 * string, with no backing data object.
 */
package com.health.healthmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;

public class DrugCategoryAdapter extends BaseAdapter {

  /**
   * Matches the 33 characters of the string in getView, so every position gets a label.
   */
  private final int numChars = 33;

  public DrugCategoryAdapter() {

  }

  @Override
  public int getCount() {
	return numChars;
  }

  @Override
  public Object getItem(int arg0) {
	// Cells have no data object; callers work from the position instead.
	return null;
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	String Alphabet = "1234578ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	if (convertView == null) {
	  convertView = LayoutInflater.from(parent.getContext()).inflate(
		  R.layout.drug_category_item, parent, false);
	}

	// set drug category item
	TextView drugCategoryItem = (TextView) convertView
		.findViewById(R.id.drugCategoryItem);

	// For example, position 0 shows "1" and position 7 shows "A".
	if (position < Alphabet.length()) {
	  drugCategoryItem.setText(String.valueOf(Alphabet.charAt(position)));
	}

	return convertView;

  }

}
