package com.braratia.lite2019.Controller;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.braratia.lite2019.Adapter.ManageChannelAdapter;

/**
 * Dragging of channels in the channel editor. A drag is started only by the editor's long press
 * (ItemTouchHelper.startDrag), which it allows only in edit mode and never for locked channels.
 * Each step over another cell asks the adapter to move the channel; the adapter refuses headers,
 * locked positions and the other group. No swiping.
 */
public class ChannelItemTouchCallback extends ItemTouchHelper.Callback {
    private ManageChannelAdapter adapter;

    public ChannelItemTouchCallback(ManageChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
