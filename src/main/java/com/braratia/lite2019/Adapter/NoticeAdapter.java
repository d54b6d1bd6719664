/*
 * Shows a list of notices in a RecyclerView, one item_notice row per entry. onCreateViewHolder
 * inflates a row and its holder binds the row's views. onBindViewHolder then writes time, title
 * and content for the position and shows or hides an unread marker. Taps on a whole row go to the
 * listener given through setOnItemClickListener, which should be set before rows can be tapped.
 * The list is held by reference, so changes to it appear once the adapter is notified.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite2019.Model.Notice;
import com.braratia.lite2019.R;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Notice> notices;
    //自定义监听接口
    private OnItemClickListener listener;

    public NoticeAdapter(ArrayList<Notice> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NoticeViewHolder viewHolder = (NoticeViewHolder) holder;

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound. Checking it against the list's
                // current size keeps a tap on a stale row from indexing past the end after the
                // list has shrunk.
                if (position >= 0 && position < notices.size()) {
                    listener.onItemClick(v, position);
                }
            }
        });


        viewHolder.time.setText(notices.get(position).getCreate_time());
        viewHolder.title.setText(notices.get(position).getTitle());
        viewHolder.content.setText(notices.get(position).getContent());
        // is_read "1" hides the marker and "0" shows it. Any other value, null included, leaves
        // the visibility the recycled row had before.
        if ("1".equals(notices.get(position).getIs_read())) {
            viewHolder.titleIcon.setVisibility(View.GONE);
        } else if ("0".equals(notices.get(position).getIs_read())) {
            viewHolder.titleIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 添加监听方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }


    class NoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.TitleIcon)
        ImageView titleIcon;
        @BindView(R.id.Content)
        TextView content;
        @BindView(R.id.Detail)
        RelativeLayout detail;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            // Runs NoticeAdapter$NoticeViewHolder_ViewBinding, which assigns the five @BindView
            // fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
