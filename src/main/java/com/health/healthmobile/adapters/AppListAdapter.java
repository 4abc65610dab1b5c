/*
 * Holds a list of image-and-title pairs and turns each into a row whose title text carries the
 * item's image on the left and a down caret on the right. The constructor zips two parallel lists
 * into inner item objects, the add and remove methods edit that list in place, and the BaseAdapter
 * methods read it by position.
 */
package com.health.healthmobile.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;

import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter {
  /**
   * Backing list read by every adapter method; edits made through the add and remove methods do
   * not refresh the view until the caller invokes notifyDataSetChanged.
   */
  ArrayList<imageListItem> ListItems;

  public AppListAdapter(ArrayList<Drawable> images, ArrayList<String> titles) {
	ListItems = new ArrayList<imageListItem>();

	// Pairs are built by index up to the title count, so images must hold at least as many entries
	// as titles or get throws IndexOutOfBoundsException; extra images are ignored.
	for (int i = 0; i < titles.size(); i++) {
	  ListItems.add(new imageListItem(images.get(i), titles.get(i)));
	}

  }

  public void addItem(Drawable image, String title) {
	ListItems.add(new imageListItem(image, title));
  }

  public void addItem(int index, Drawable image, String title) {
	ListItems.add(index, new imageListItem(image, title));
  }

  /**
   * Matches by equals, which the inner class does not override, so only the same instance is
   * removed.
   */
  public void removeItem(imageListItem listItem) {
	ListItems.remove(listItem);
  }

  public void removeItem(int index) {
	ListItems.remove(index);
  }

  @Override
  public int getCount() {
	return ListItems.size();
  }

  @Override
  public imageListItem getItem(int position) {
	return ListItems.get(position);
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	  convertView = LayoutInflater.from(parent.getContext()).inflate(
		  R.layout.image_list_item, parent, false);
	}

	// down caret image displayed at the right side
	Drawable downCaret = convertView.getResources().getDrawable(
		R.drawable.ic_down_caret);

	imageListItem thisItem = ListItems.get(position);
	TextView tV = (TextView) convertView.findViewById(R.id.item_title);
	// The two compound drawables sit left and right of the text at their natural sizes; the nulls
	// leave top and bottom empty.
	tV.setCompoundDrawablesWithIntrinsicBounds(thisItem.getImage(), null,
		downCaret, null);
	tV.setText(thisItem.getTitle());

	return convertView;

  }

  // Custom data structure to hold item title and image
  public class imageListItem {
	Drawable image;
	String title;

	imageListItem(Drawable newImage, String newTitle) {
	  image = newImage;
	  title = newTitle;
	}

	String getTitle() {
	  return title;
	}

	Drawable getImage() {
	  return image;
	}

	void setTitle(String newVal) {
	  title = newVal;
	}

	void setImage(Drawable newImg) {
	  image = newImg;
	}
  }
}
