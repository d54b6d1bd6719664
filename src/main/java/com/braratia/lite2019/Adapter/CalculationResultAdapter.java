/*
 * Backs a list widget with plain strings, one row per string, each shown in the Content text view
 * of the item_calculation_result layout. getCount, getItem and getItemId all index the same list,
 * and getView reuses recycled rows through a holder kept in the row's tag.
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

public class CalculationResultAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private Context context;

    public CalculationResultAdapter(ArrayList<String> items, Context context) {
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
        // The id is simply the position, so ids change whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalculationResultHolder holder;
        if (convertView == null) {
            holder = new CalculationResultHolder();
            // Inflates with the root view's context, not the stored one; attachToRoot is false
            // because the list widget attaches the returned row itself.
            convertView = LayoutInflater.from(parent.getRootView().getContext()).inflate(R.layout.item_calculation_result, parent, false);
            holder.contentView = convertView.findViewById(R.id.Content);
            // Storing the holder in the tag lets a recycled row skip findViewById and take the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (CalculationResultHolder)convertView.getTag();
        }

        holder.contentView.setText(items.get(position));
        return convertView;
    }

    private class CalculationResultHolder {
        private TextView contentView;
    }
}
