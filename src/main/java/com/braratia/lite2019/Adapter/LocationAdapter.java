/*
 * Backs a list widget with Location objects, showing each one's name in the Content view of
 * item_location. getCount, getItem and getItemId index the same list, and getView reuses recycled
 * rows through a holder stored in the view tag.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite2019.Model.Location;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
    private ArrayList<Location> locations;
    private Context context;

    public LocationAdapter(ArrayList<Location> locations, Context context) {
        this.locations = locations;
        this.context = context;
    }
    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationHolder holder;
        if (convertView == null) {
            holder = new LocationHolder();
            // The root view's context is used for inflation; attachToRoot is false because the
            // list widget attaches the row.
            convertView = LayoutInflater.from(parent.getRootView().getContext()).inflate(R.layout.item_location, parent, false);
            holder.contentView = convertView.findViewById(R.id.Content);
            convertView.setTag(holder);
        } else {
            holder = (LocationHolder)convertView.getTag();
        }

        // Only the name is shown; getItem hands back the whole Location for callers that need
        // more.
        holder.contentView.setText(locations.get(position).getName());
        return convertView;
    }

    private class LocationHolder {
        private TextView contentView;
    }
}
