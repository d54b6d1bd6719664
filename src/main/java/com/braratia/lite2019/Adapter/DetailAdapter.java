/*
 * Shows gold change records in a RecyclerView using the item_my_income row. Each bind copies a
 * record's description, creation time and title into the row. It puts the record's amount in the
 * money field, or its gold value when the amount is blank. Any exception during binding is logged
 * and reported instead of being thrown.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Model.GoldChangeDetails;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GoldChangeDetails> items;
    private Context context;

    public DetailAdapter(ArrayList<GoldChangeDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A failure partway through leaves the row with the values set before it, and with
        // whatever the recycled view held for the rest.
        try {
            // onCreateViewHolder only makes AdvertiseViewHolder, so this cast holds for every
            // position.
            AdvertiseViewHolder holder = (AdvertiseViewHolder) viewHolder;
            holder.name.setText(items.get(position).getDescription());
            holder.time.setText(items.get(position).getCreate_time());
            holder.rank.setText(items.get(position).getTitle());
            // Show the amount, falling back to the gold value when no amount is set
            if (CommonUtil.isBlank(items.get(position).getAmount())) {
                holder.money.setText(items.get(position).getGold());
            } else {
                holder.money.setText(items.get(position).getAmount());
            }
        } catch (Exception e) {
            // The local log and the report both carry the exception's toString, not its stack
            // trace.
            LogUtil.log("DetailAdapter onBindViewHolder 异常:", e.toString());
            ExceptionLogger.reportException("DetailAdapter onBindViewHolder 异常:" + e.toString(), context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_income, parent, false);
        return new AdvertiseViewHolder(view);
    }

    class AdvertiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.Money)
        TextView money;
        @BindView(R.id.Rank)
        TextView rank;
        @BindView(R.id.Time)
        TextView time;

        public AdvertiseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
