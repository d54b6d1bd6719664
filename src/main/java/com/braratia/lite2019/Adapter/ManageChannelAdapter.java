package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.lite2019.Model.ManageChannel;
import com.braratia.lite2019.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Channel editor's grid: the headers "myChannelText" and "allChannelText" and the channel cells
 * "myChannelView" and "allChannelView". The first header carries the Edit/Done switch; finishing
 * the edit posts that TextView on the editor's bus, which saves the order. Outside edit mode a tap
 * on one of my channels posts its name, which opens it on the home tab. In edit mode the cells
 * with tag 1 show a badge (remove from mine / add to mine). My channels at positions 1 to
 * fixedCount are locked.
 */
public class ManageChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CHANNEL = 1;

    /**
     * Whether the editor is in edit mode; each new adapter starts outside it.
     */
    public static boolean editMode = false;

    private List<ManageChannel> channels;
    private Context context;
    private EventBus eventBus;
    private int fixedCount;

    public ManageChannelAdapter(List<ManageChannel> channels, Context context, EventBus eventBus, int fixedCount) {
        this.channels = channels;
        this.context = context;
        this.eventBus = eventBus;
        this.fixedCount = fixedCount;
        editMode = false;
    }

    /**
     * Moves the channel at fromPosition to toPosition while it is dragged. Refused (false) for a
     * header, for the other group and for the locked positions.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= channels.size() || toPosition >= channels.size()) {
            return false;
        }
        String type = channels.get(fromPosition).getType();
        if (!type.equals(channels.get(toPosition).getType())) {
            return false;
        }
        if (type.equals("myChannelView") && (fromPosition <= fixedCount || toPosition <= fixedCount)) {
            return false;
        }
        channels.add(toPosition, channels.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private boolean isLocked(int position) {
        return channels.get(position).getType().equals("myChannelView") && position >= 1 && position <= fixedCount;
    }

    @Override
    public int getItemViewType(int position) {
        String type = channels.get(position).getType();
        return (type.equals("myChannelText") || type.equals("allChannelText")) ? TYPE_TITLE : TYPE_CHANNEL;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_channel_title, parent, false));
        }
        return new ChannelViewHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ManageChannel channel = channels.get(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            boolean mine = channel.getType().equals("myChannelText");
            titleHolder.title.setText(mine ? R.string.my_channel : R.string.all_channel);
            titleHolder.edit.setVisibility(mine ? View.VISIBLE : View.GONE);
            titleHolder.edit.setText(editMode ? R.string.channel_done : R.string.channel_edit);
            titleHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode = !editMode;
                    for (ManageChannel c : channels) {
                        c.setTag(editMode ? 1 : 0);
                    }
                    notifyDataSetChanged();
                    // leaving edit mode saves the channels in their new order
                    if (!editMode) {
                        eventBus.post(v);
                    }
                }
            });
        } else {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            boolean locked = isLocked(position);
            channelHolder.name.setText(channel.getName());
            channelHolder.name.setTextColor(context.getResources().getColor(locked ? R.color.hint_color9 : R.color.black));
            channelHolder.hot.setVisibility("1".equals(channel.getIsHot()) ? View.VISIBLE : View.GONE);
            channelHolder.badge.setVisibility(channel.getTag() == 1 && !locked ? View.VISIBLE : View.GONE);
            channelHolder.badge.setText(channel.getType().equals("myChannelView") ? "×" : "+");
            channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // in edit mode the editor itself moves the tapped channel
                    if (!editMode && channel.getType().equals("myChannelView")) {
                        eventBus.post(channel.getName());
                    }
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView edit;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.Title);
            edit = itemView.findViewById(R.id.Edit);
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView badge;
        View hot;

        ChannelViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.Name);
            badge = itemView.findViewById(R.id.Badge);
            hot = itemView.findViewById(R.id.Hot);
        }
    }
}
