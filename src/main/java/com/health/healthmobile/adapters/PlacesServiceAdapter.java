package com.health.healthmobile.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.healthmobile.R;
import com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler;

import java.util.ArrayList;

/**
 * This is the adapter for the places service used to display the necessary
 * information about the locations that were retrieved from the service.
 *  * @apiviz.uses com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler.LocationItem
 */
public class PlacesServiceAdapter extends BaseAdapter {
    // Collection of location items
    public ArrayList<PlacesServiceHandler.LocationItem> LocationItems = new ArrayList<PlacesServiceHandler.LocationItem>();
    // Constructor method which adds locaition items into the model
    public PlacesServiceAdapter(ArrayList<PlacesServiceHandler.LocationItem> locationItems){
        // Keeps the caller's list itself, so its later changes show after notifyDataSetChanged.
        LocationItems=locationItems;
    }
    public ArrayList<PlacesServiceHandler.LocationItem> getLocationItems() {
        return LocationItems;
    }

    public void setLocationItems(ArrayList<PlacesServiceHandler.LocationItem> locationItems) {
        LocationItems = locationItems;
    }

    @Override
    public int getCount() {
        return LocationItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; read items through getLocationItems().get(position).
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Gets the position current
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflator= LayoutInflater.from(parent.getContext());
            convertView= inflator.inflate(R.layout.health_group_item,parent,false);
        }
        // Gets the necessary view for user viewing the locations that are relevant
        PlacesServiceHandler.LocationItem item=LocationItems.get(position);
        // Reuses the health_group_item layout to show one line per place.
        TextView textView= (TextView)convertView.findViewById(R.id.textgroupName);
        textView.setTextSize(13);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        // Shown as "name - vicinity", e.g. "City Clinic - Main Street".
        textView.setText(item.getName() + " - " + item.getVicinity());
        return convertView;
    }


}
