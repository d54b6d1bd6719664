/*
 * Lists announced results in a RecyclerView, one item_latest row per LatestResult.
 * onBindViewHolder writes a result's period and open time, bet limit, title, prize number, mobile
 * and product image into the row. It also wires the calculation-detail link to open
 * CalculationDetailActivity for that product and period. The result list and context given to the
 * constructor are kept and read on every bind.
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
import com.braratia.lite2019.Activity.CalculationDetailActivity;
import com.braratia.lite2019.Model.LatestResult;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LatestResult> results;
    private Context context;

    public AnnouncementAdapter(ArrayList<LatestResult> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final LatestViewHolder holder = (LatestViewHolder) viewHolder;
        // The product_detail12 format string receives the period first and the open time second,
        // and its placeholders are filled in that order.
        holder.period.setText(String.format(context.getResources().getString(R.string.product_detail12),
                results.get(position).getPeriod(), results.get(position).getOpen_answer_time()));
        holder.count.setText(results.get(position).getBet_limit());
        holder.title.setText(results.get(position).getTitle());
        holder.prizeNum.setText(results.get(position).getPrize_number());
        holder.mobile.setText(results.get(position).getMobile());
        // Uses the memory cache but never the disk cache, and the artboard image shows until the
        // load finishes, with no fade.
        Glide.with(context)
                .load(results.get(position).getImg_url())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(holder.treasureIcon);
        holder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, so the list may have shrunk by the
                // time of the click. For example, with five results bound and the list cut to
                // three, tapping the row bound at position 4 does nothing instead of indexing past
                // the end.
                if (position >= 0 && position < results.size()) {
                    Intent i = new Intent(context, CalculationDetailActivity.class);
                    i.putExtra("ProductId", results.get(position).getProduct_id());
                    i.putExtra("Period", results.get(position).getPeriod());
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest, parent, false);
        return new LatestViewHolder(view);
    }

    class LatestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Period)
        TextView period;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Mobile)
        TextView mobile;
        @BindView(R.id.PrizeNum)
        TextView prizeNum;
        @BindView(R.id.CalDetail)
        TextView calDetail;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public LatestViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
