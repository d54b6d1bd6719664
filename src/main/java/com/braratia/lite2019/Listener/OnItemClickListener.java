package com.braratia.lite2019.Listener;

import android.view.View;

/**
 * Tells the host of a list which row was tapped: the tapped view and the row's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
