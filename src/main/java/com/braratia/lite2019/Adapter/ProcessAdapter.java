/*
 * Lists the user's treasure entries in a RecyclerView. onCreateViewHolder inflates item_process
 * and ButterKnife wires its views; onBindViewHolder fills text and image from the MyTreasure at
 * that position and sets two click handlers. CalDetail opens ParticipateActivity for a result on
 * the hosting activity, and MyNumber opens MyNumberActivity with the product id and period.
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
import com.braratia.lite2019.Activity.MyTreasureActivity;
import com.braratia.lite2019.Activity.ParticipateActivity;
import com.braratia.lite2019.Model.MyTreasure;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MyTreasure> treasures;
    /**
     * Used for image loading and starting activities; the CalDetail handler casts it to
     * MyTreasureActivity, so it must be that activity.
     */
    private Context context;

    public ProcessAdapter(ArrayList<MyTreasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return treasures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProcessViewHolder holder = (ProcessViewHolder) viewHolder;
        holder.period.setText(treasures.get(position).getCurrent_period());
        holder.count.setText(treasures.get(position).getMy_bet_count());
        holder.title.setText(treasures.get(position).getTitle());
        holder.totalCount.setText(treasures.get(position).getBet_total_count());
        // The prizeNum view shows the schedule value, not a prize field.
        holder.prizeNum.setText(treasures.get(position).getSchedule());
        // Glide may keep the image in memory but never writes it to disk; the artboard placeholder
        // shows while loading, and dontAnimate makes the image appear without a transition.
        Glide.with(context).load(treasures.get(position).getImg_url()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(holder.treasureIcon);
        holder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries price, period and product id; the activity is started through the cast
                // context with request code 1, so its result returns to MyTreasureActivity, and
                // any other context type throws ClassCastException.
                Intent intent = new Intent(context, ParticipateActivity.class);
                intent.putExtra("Price", treasures.get(position).getPrice());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                ((MyTreasureActivity) context).startActivityForResult(intent, 1);
            }
        });
        holder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same product id and period keys as the CalDetail handler, but starts
                // the activity without waiting for a result.
                Intent intent = new Intent(context, MyNumberActivity.class);
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and attachToRoot false, since RecyclerView attaches
        // the item itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_process, viewGroup, false);
        return new ProcessViewHolder(view);
    }

    /**
     * Fields are package-private because ButterKnife's binding assigns them directly.
     */
    class ProcessViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.CalDetail)
        TextView calDetail;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; a missing id throws here, during holder
            // creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
