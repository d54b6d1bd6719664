/*
 * Lists the user's treasure entries in a RecyclerView using the item_waiting layout.
 * onCreateViewHolder inflates the row and ButterKnife fills the holder; onBindViewHolder copies
 * period, counts, title, schedule and image from the MyTreasure at that position. Only the
 * MyNumber view gets a click handler, which opens MyNumberActivity with the product id and period.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite2019.Activity.MyNumberActivity;
import com.braratia.lite2019.Model.MyTreasure;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class WaitingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MyTreasure> treasures;
    /**
     * Used to load images and to start MyNumberActivity.
     */
    private Context context;

    public WaitingAdapter(ArrayList<MyTreasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return treasures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        WaitingViewHolder holder = (WaitingViewHolder)viewHolder;
        holder.period.setText(treasures.get(position).getCurrent_period());
        holder.count.setText(treasures.get(position).getMy_bet_count());
        holder.title.setText(treasures.get(position).getTitle());
        // The prizeNum view shows the schedule value.
        holder.prizeNum.setText(treasures.get(position).getSchedule());
        holder.totalCount.setText(treasures.get(position).getBet_total_count());
        // Glide may hold the image in memory but skips the disk cache; the artboard placeholder
        // shows until loading ends, and dontAnimate shows the image without a transition.
        Glide.with(context).load(treasures.get(position).getImg_url()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(holder.treasureIcon);
        holder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyNumberActivity.class);
                // Uses the same "ProductId" and "Period" extra keys as ProcessAdapter's MyNumber
                // handler.
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context is used and attachToRoot is false, since RecyclerView attaches the
        // item.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_waiting, viewGroup, false);
        return new WaitingViewHolder(view);
    }

    /**
     * Fields are package-private because ButterKnife's binding assigns them directly.
     */
    class WaitingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Period)
        TextView period;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.TotalCount)
        TextView totalCount;
        @BindView(R.id.MyNumber)
        TextView myNumber;
        @BindView(R.id.PrizeNum)
        TextView prizeNum;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public WaitingViewHolder(View itemView) {
            super(itemView);
            // Throws if any bound id is missing from item_waiting, so a broken layout fails when
            // the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
