/*
 * Shows Record entries in a RecyclerView, one row per record with mobile number, count and
 * creation time. onCreateViewHolder inflates item_record and ButterKnife fills the holder's
 * fields; onBindViewHolder then copies the record at each position into those views. Row count
 * follows the list handed to the constructor.
 */
package com.braratia.lite2019.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite2019.Model.Record;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Record> records;

    public RecordAdapter(ArrayList<Record> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RecordViewHolder.
        RecordViewHolder holder = (RecordViewHolder)viewHolder;
        holder.phone.setText(records.get(position).getMobile());
        holder.count.setText(records.get(position).getCount());
        // All three values are passed to setText unchanged, with no formatting.
        holder.time.setText(records.get(position).getCreate_time());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context is used and attachToRoot is false; RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record, viewGroup, false);
        return new RecordViewHolder(view);
    }

    class RecordViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Phone)
        TextView phone;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Time)
        TextView time;

        public RecordViewHolder(View itemView) {
            super(itemView);
            // Throws if item_record lacks Phone, Count or Time, so a broken layout fails at holder
            // creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
