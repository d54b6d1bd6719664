package com.braratia.lite2019.Listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Taps and long presses on the channel manager's cells, each with the cell's adapter position;
 * a long press also hands over the cell's holder so that it can be dragged.
 */
public interface ChannelItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int position);
}
