/*
 * Lists cash exchange records in a RecyclerView, one item_exchange_record row per ExchangeRecord.
 * Each bind fills the row with the record's user, bank code, card number, formatted total, status,
 * time, comment and type. It picks a status icon from three exact status strings and shows the
 * bottom spacer on the last row only. Row taps go to the OnItemClickListener registered through
 * setListener, along with the bound position. Binding errors are printed and reported instead of
 * being thrown.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Listener.OnItemClickListener;
import com.braratia.lite2019.Model.ExchangeRecord;
import com.braratia.lite2019.R;

import java.util.ArrayList;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ExchangeRecord> records;
    private Context context;
    /**
     * Set only through setListener and not in the constructor. It is read when a row is tapped, so
     * it must be set before the user can tap a row.
     */
    private OnItemClickListener listener;

    public ExchangeRecordAdapter(ArrayList<ExchangeRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // The handler reports the position captured at bind time, that is, where this row sat
            // when it was last bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
            ExchangeRecordViewHolder holder = (ExchangeRecordViewHolder) viewHolder;
            holder.name.setText(records.get(position).getUsername());
            holder.bankName.setText(records.get(position).getBank_code());
            holder.bankCard.setText(records.get(position).getCard_no());
            // The exchange_cash4 format string takes the total amount as its only argument.
            holder.money.setText(String.format(context.getResources().getString(R.string.exchange_cash4), records.get(position).getTotal_amount()));
            String status = records.get(position).getStatus();
            holder.status.setText(status);
            holder.time.setText(records.get(position).getCreate_time());
            holder.comment.setText(records.get(position).getComment());
            holder.exchangeType.setText(records.get(position).getType());
            // The status text is compared exactly and case-sensitively. Each of the three known
            // values sets its own tip icon and hides connectCS, while any other value changes
            // neither.
            if ("Dalam proses".equals(status)) {
                holder.tipIcon.setBackgroundResource(R.mipmap.proccess);
                holder.connectCS.setVisibility(View.GONE);
            } else if ("Gagal".equals(status)) {
                holder.tipIcon.setBackgroundResource(R.mipmap.fail);
                holder.connectCS.setVisibility(View.GONE);
            } else if ("Berhasil".equals(status)) {
                holder.tipIcon.setBackgroundResource(R.mipmap.success_cash);
                holder.connectCS.setVisibility(View.GONE);
            }
            // Only the last item shows the bottom spacer
            if (position + 1 == getItemCount()) {
                // With ten records, only position 9 passes, since 9 + 1 == 10. The else branch
                // hides the spacer again on a recycled row that used to be last.
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Unlike DetailAdapter, this sends the error to the stack trace output as well as to
            // the report.
            e.printStackTrace();
            ExceptionLogger.reportException("ExchangeRecordAdapter onBindViewHolder 异常:" + e.toString(), context);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_record, parent, false);
        return new ExchangeRecordViewHolder(view);
    }

    class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.BankName)
        TextView bankName;
        @BindView(R.id.BankCard)
        TextView bankCard;
        @BindView(R.id.Money)
        TextView money;
        @BindView(R.id.Status)
        TextView status;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Comment)
        TextView comment;
        @BindView(R.id.TipIcon)
        ImageView tipIcon;
        @BindView(R.id.ConnectCS)
        TextView connectCS;
        @BindView(R.id.BottomView)
        View bottomView;
        @BindView(R.id.ExchangeType)
        TextView exchangeType;

        public ExchangeRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
