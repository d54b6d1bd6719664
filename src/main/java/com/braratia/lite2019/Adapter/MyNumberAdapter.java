/*
 * Backs a list widget with plain strings, each shown in the Content view of item_my_number.
 * getCount, getItem and getItemId read the same list, and getView keeps found views in a holder on
 * the row's tag so recycled rows skip lookups.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite2019.R;

import java.util.ArrayList;

public class MyNumberAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private Context context;

    public MyNumberAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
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
        MyNumberHolder holder;
        if (convertView == null) {
            holder = new MyNumberHolder();
            // Inflates with the root view's context, not the stored context; the row is not
            // attached here because the list widget does that.
            convertView = LayoutInflater.from(parent.getRootView().getContext()).inflate(R.layout.item_my_number, parent, false);
            holder.contentView = convertView.findViewById(R.id.Content);
            convertView.setTag(holder);
        } else {
            holder = (MyNumberHolder)convertView.getTag();
        }

        // Runs on every call, new or recycled, so a reused row always shows the string for its
        // current position.
        holder.contentView.setText(items.get(position));
        return convertView;
    }

    private class MyNumberHolder {
        private TextView contentView;
    }
}
