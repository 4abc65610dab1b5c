/*
 * Lists the topics in one health group: each row of the group cursor holds a topic id that serves
 * as a row position in a second cursor of topics, whose title is shown in bold. Both cursors are
 * static fields, so all instances share them and each constructor call replaces them.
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

public class GroupResultAdapter extends BaseAdapter {

  private static Cursor cursor;
  private static Cursor topicCursor;

  public GroupResultAdapter(Context context, Cursor cursor, Cursor topicCursor) {
	cursor.moveToFirst();
	GroupResultAdapter.cursor = cursor;
	GroupResultAdapter.topicCursor = topicCursor;
  }

  @Override
  public int getCount() {
	return cursor.getCount();
  }

  @Override
  public Object getItem(int position) {
	// Returns the group name column of the row, not the topic title that getView shows.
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

	cursor.moveToPosition(position);

	// the group row holds the topic id, which is the topic's row position
	int titleIndex = cursor.getColumnIndex("health_info_entry_id");
	String labelItem = cursor.getString(titleIndex);
	// Integer.valueOf throws NumberFormatException for a null or non-numeric id; an id of "4"
	// shows the title of the fifth topic row, and an id past the last row leaves topicCursor
	// unpositioned so the later getString throws.
	int labelItemId = Integer.valueOf(labelItem);
	topicCursor.moveToPosition(labelItemId);
	titleIndex = topicCursor.getColumnIndex("health_info_entry_title");

	// set to text view
	TextView labelTextView = null;

	labelTextView = (TextView) convertView.findViewById(R.id.textgroupName);
	labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);

	labelTextView.setText(topicCursor.getString(titleIndex));

	return convertView;
  }

}
