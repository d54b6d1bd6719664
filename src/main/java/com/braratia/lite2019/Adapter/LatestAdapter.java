/*
 * Lists the latest draw results in a RecyclerView, with one item_latest row per LatestResult. Each
 * bind fills the row's text fields from the result and loads its image with Glide. It also
 * attaches a click handler that opens CalculationDetailActivity, passing the result's product id
 * and period as extras.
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

/*
    最新开奖—Adapter
 */
public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class LatestViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Period)
        TextView period;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.PrizeNum)
        TextView prizeNum;
        @BindView(R.id.Mobile)
        TextView mobile;
        @BindView(R.id.CalDetail)
        TextView calDetail;

        public LatestViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is the caller's list, not a copy. The bind code and the click handler both index into
     * it at the time they run.
     */
    private ArrayList<LatestResult> results; //数据源

    private Context context;

    public LatestAdapter(ArrayList<LatestResult> results, Context context){
        this.results = results;
        this.context = context;
    }

    @Override
    public int getItemCount () {
        return results.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {
        // The period label formats the product_detail12 string, with the period as its first
        // argument and the open-answer time as its second.
        LatestViewHolder viewHolder =(LatestViewHolder)holder;
        //期号
        viewHolder.period.setText(String.format(context.getResources().getString(R.string.product_detail12), results.get(position).getPeriod(), results.get(position).getOpen_answer_time()));

        viewHolder.count.setText(results.get(position).getBet_limit());
        viewHolder.title.setText(results.get(position).getTitle());
        viewHolder.prizeNum.setText(results.get(position).getPrize_number());
        viewHolder.mobile.setText(results.get(position).getMobile());

        // The disk cache is off while the memory cache is kept. The artboard placeholder shows
        // while the image loads, and dontAnimate skips any transition.
        Glide.with(context).load(results.get(position).getImg_url())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(viewHolder.treasureIcon);

        // 计算详情
        viewHolder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound. The range check stops a click that
                // comes after the list shrank from reading past the end. If the index is still
                // valid, the click opens whichever result now sits at that index.
                if (position >=0 && position < results.size()) {
                    Intent calDetailIntent = new Intent(context, CalculationDetailActivity.class);
                    calDetailIntent.putExtra("ProductId", results.get(position).getProduct_id());
                    calDetailIntent.putExtra("Period", results.get(position).getPeriod());
                    context.startActivity(calDetailIntent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // Passing parent without attaching gives the row the RecyclerView's layout params, while
        // leaving the attach step to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest, parent, false);
        return new LatestViewHolder(view);
    }
}
