/*
 * Shows each food search result as a row with title, type and description taken from the parsed
 * food items, with the position doubling as the item id.
 */
package com.health.healthmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;
import com.health.healthmobile.rss_xml_handlers.FoodSearchHandler;

import java.util.ArrayList;

public class FoodSearchResultAdapter extends BaseAdapter {

  /**
   * The caller's list itself, so edits to it show after notifyDataSetChanged.
   */
  private ArrayList<FoodSearchHandler.FoodItem> items;

  public FoodSearchResultAdapter(ArrayList<FoodSearchHandler.FoodItem> list) {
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
		  R.layout.food_search_item, parent, false);
	}

	// set food name
	TextView foodTitle = (TextView) convertView
		.findViewById(R.id.txtFoodTitle);
	// A brand is prefixed only when it is neither null nor empty: brand "Farm" with food "Milk"
	// gives "Farm Milk", while a null or "" brand gives just "Milk".
	if (items.get(position).getBrand_name() != null
		&& !"".equals(items.get(position).getBrand_name())) {
	  foodTitle.setText(items.get(position).getBrand_name() + " "
		  + items.get(position).getFood_name());
	} else {
	  foodTitle.setText(items.get(position).getFood_name());
	}

	// set food type
	TextView foodType = (TextView) convertView
		.findViewById(R.id.txtFoodType);
	// Type and description are set even when null, which TextView shows as empty text.
	foodType.setText(items.get(position).getFood_type());

	// set food description
	TextView foodDesc = (TextView) convertView
		.findViewById(R.id.txtFoodDesc);
	foodDesc.setText(items.get(position).getFood_description());

	return convertView;

  }

}
