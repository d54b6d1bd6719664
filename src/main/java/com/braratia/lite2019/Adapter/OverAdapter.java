/*
 * Shows the user's treasure entries as item_over rows, each with period, bet counts, title, prize
 * number and a product image. onBindViewHolder reads the MyTreasure at the position and uses two
 * flags, if_prize and if_receive, to pick which badge and buttons show. Some buttons open detail
 * screens with startActivity. The claim and comment buttons start an activity for a result through
 * the hosting MyTreasureActivity, which receives the outcome in its own onActivityResult.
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
import com.braratia.lite2019.Activity.AddAddressActivity;
import com.braratia.lite2019.Activity.CalculationDetailActivity;
import com.braratia.lite2019.Activity.MyCommentActivity;
import com.braratia.lite2019.Activity.MyNumberActivity;
import com.braratia.lite2019.Activity.MyTreasureActivity;
import com.braratia.lite2019.Model.MyTreasure;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class OverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyTreasure> myTreasures;

    /**
     * The context starts activities and is also cast to MyTreasureActivity for the result
     * requests, so it must be that activity.
     */
    public OverAdapter(ArrayList<MyTreasure> myTreasures, Context mContext) {
        this.myTreasures = myTreasures;
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        return myTreasures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OverViewHolder viewHolder = (OverViewHolder) holder;

        viewHolder.period.setText(myTreasures.get(position).getCurrent_period());
        viewHolder.count.setText(myTreasures.get(position).getMy_bet_count());
        viewHolder.title.setText(myTreasures.get(position).getTitle());
        viewHolder.prizeNum.setText(myTreasures.get(position).getPrize_number());
        viewHolder.totalCount.setText(myTreasures.get(position).getBet_total_count());
        // Glide keeps the image in its memory cache but writes nothing to disk. It shows the
        // artboard placeholder while loading and skips the fade-in, so a recycled row swaps images
        // at once.
        Glide.with(context)
                .load(myTreasures.get(position).getImg_url())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(viewHolder.treasureIcon);


        // The win badge is set on both branches, so a recycled row never keeps the previous item's
        // state.
        if (myTreasures.get(position).isIf_prize()) {
            viewHolder.successIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.successIcon.setVisibility(View.GONE);
        }

        // At most one of getDone and getTreasure shows: if_receive shows getDone, and otherwise
        // getTreasure shows only for a win. For example, if_prize true with if_receive false gives
        // getTreasure visible and getDone gone, while both false hides both.
        if (myTreasures.get(position).isIf_receive()) {
            viewHolder.getDone.setVisibility(View.VISIBLE);
            viewHolder.getTreasure.setVisibility(View.GONE);
            // getDone opens MyCommentActivity with the product's image, title, ids and share flag
            // under request code 3, so MyTreasureActivity can tell this reply from the claim
            // request's code 2.
            viewHolder.getDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyCommentActivity.class);
                    intent.putExtra("ImageUrl", myTreasures.get(position).getImg_url());
                    intent.putExtra("TreasureTitle", myTreasures.get(position).getTitle());
                    intent.putExtra("BetProductId", myTreasures.get(position).getBet_product_id());
                    intent.putExtra("ProductId", myTreasures.get(position).getProduct_id());
                    intent.putExtra("BetResultsId", myTreasures.get(position).getBet_results_id());
                    intent.putExtra("IfShare", myTreasures.get(position).getIf_share());
                    ((MyTreasureActivity) context).startActivityForResult(intent, 3);
                }
            });
        } else {
            if (myTreasures.get(position).isIf_prize()) {
                viewHolder.getTreasure.setVisibility(View.VISIBLE);
            } else {
                viewHolder.getTreasure.setVisibility(View.GONE);
            }
            viewHolder.getDone.setVisibility(View.GONE);
        }

        // The calculation and number screens need only the product id and period, and start
        // plainly since no result is expected back.
        viewHolder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CalculationDetailActivity.class);
                intent.putExtra("ProductId", myTreasures.get(position).getProduct_id());
                intent.putExtra("Period", myTreasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });

        viewHolder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyNumberActivity.class);
                intent.putExtra("ProductId", myTreasures.get(position).getProduct_id());
                intent.putExtra("Period", myTreasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });

        // This listener is set on every row, visible or not. A GONE view takes no taps, so only
        // rows showing getTreasure reach AddAddressActivity, under request code 2.
        viewHolder.getTreasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("ProductId", myTreasures.get(position).getProduct_id());
                intent.putExtra("Period", myTreasures.get(position).getCurrent_period());
                ((MyTreasureActivity) context).startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over, parent, false);
        return new OverViewHolder(view);
    }


    class OverViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.GetTreasure)
        TextView getTreasure;
        @BindView(R.id.GetDone)
        TextView getDone;
        @BindView(R.id.SuccessIcon)
        TextView successIcon;

        public OverViewHolder(View itemView) {
            super(itemView);
            // Runs OverAdapter$OverViewHolder_ViewBinding, filling all eleven @BindView fields
            // before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
