/*
 * Shows lifestyle entries as rows of image and title, drawn from two parallel string-array
 * resources. Titles fix the row count, and the matching entry of the image array names a drawable
 * that is looked up by name when the row is drawn.
 */
package com.health.healthmobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.healthmobile.R;

public final class LifeStyleAdapter extends BaseAdapter {

  String[] titles;
  /**
   * Must have at least as many entries as titles, or getView throws for the later positions.
   */
  String[] images;
  Context context;

  public LifeStyleAdapter(Context c) {
	titles = c.getResources().getStringArray(R.array.LifeStyleItems);
	images = c.getResources().getStringArray(R.array.LifeStyleImages);
	context = c;

  }

  @Override
  public int getCount() {
	return titles.length;
  }

  @Override
  public String getItem(int position) {
	// Reloads the array from resources on every call rather than reading titles.
	return context.getResources()
		.getStringArray(R.array.LifeStyleItems)[position];
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	  convertView = LayoutInflater.from(parent.getContext()).inflate(
		  R.layout.lifestyle_item, parent, false);
	}

	TextView lifestyleItem = (TextView) convertView
		.findViewById(R.id.lifestyle_item);

	// set drawable

	int drawableId = 0;
	// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
	// Resources.NotFoundException.
	drawableId = context.getResources().getIdentifier(images[position],
		"drawable", "com.health.healthmobile");
	Drawable lifestyleImage = context.getResources().getDrawable(drawableId);

	ImageView lifestyleItemImage = (ImageView) convertView
		.findViewById(R.id.lifestyle_image_item);
	lifestyleItemImage.setImageDrawable(lifestyleImage);

	lifestyleItem.setText(titles[position]);
	return convertView;

  }
}
