/*
 * Shows a list of Feedback entries in a RecyclerView, with one item_feedback row per entry.
 * onCreateViewHolder inflates the row and wraps it in a FeedbackViewHolder, whose fields
 * ButterKnife fills. onBindViewHolder then writes the entry's description, creation time and reply
 * into the row, and loads up to three image URLs into the three picture slots with Glide. The
 * adapter keeps the caller's list by reference, so getItemCount always reads that list's current
 * size.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Model.Feedback;
import com.braratia.lite2019.R;

import java.util.ArrayList;

/*
    意见反馈—Adapter
 */
public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Holds the row's views. Each annotated id must exist in item_feedback, or the bind call in
     * the constructor fails.
     */
    class FeedbackViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Description)
        TextView description;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.PicLLayout)
        LinearLayout picLLayout;
        @BindView(R.id.Pic1)
        ImageView pic1;
        @BindView(R.id.Pic2)
        ImageView pic2;
        @BindView(R.id.Pic3)
        ImageView pic3;
        @BindView(R.id.Reply)
        TextView reply;

        public FeedbackViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is the caller's list, not a copy. It must not be null, since getItemCount calls size on
     * it.
     */
    private ArrayList<Feedback> feedbacks; //数据源

    /**
     * Used for Glide requests and to read the hint shown when there is no reply.
     */
    private Context context;

    public FeedbackAdapter(ArrayList<Feedback> feedbacks, Context context){
        this.feedbacks = feedbacks;
        this.context = context;
    }

    @Override
    public int getItemCount () {
        return feedbacks.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FeedbackViewHolder
        // instances.
        FeedbackViewHolder viewHolder = (FeedbackViewHolder)holder;

        viewHolder.description.setText(feedbacks.get(position).getDescription());
        viewHolder.time.setText(feedbacks.get(position).getCreate_time());

        //回复内容
        String reply = feedbacks.get(position).getReply();
        if (!CommonUtil.isBlank(reply)){
            viewHolder.reply.setText(reply);
        }else{
            // The text must be cleared because a recycled row may still show the previous entry's
            // reply. With empty text, TextView shows the hint instead.
            viewHolder.reply.setText("");
            viewHolder.reply.setHint(context.getResources().getString(R.string.message_center11));
        }

        //图片显示（不足三张只显示图片数量）
        if (feedbacks.get(position).getImages() != null && feedbacks.get(position).getImages().size() != 0){
            // All four views are made visible first, so a recycled row whose slots were hidden
            // shows them again. The branches below then hide only the slots this entry does not
            // use.
            viewHolder.picLLayout.setVisibility(View.VISIBLE);
            viewHolder.pic1.setVisibility(View.VISIBLE);
            viewHolder.pic2.setVisibility(View.VISIBLE);
            viewHolder.pic3.setVisibility(View.VISIBLE);

            // Example: with two images, pic1 and pic2 are loaded and pic3 is hidden. A count above
            // three matches none of the branches, so no Glide load is made for this row.
            int picNum = feedbacks.get(position).getImages().size();
            if (picNum == 1){
                // The memory cache stays on but the disk cache is off, so an image not in memory
                // is fetched again. The artboard placeholder shows until the image arrives, and
                // dontAnimate shows it without a transition.
                Glide.with(context).load(feedbacks.get(position).getImages().get(0))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic1);
                viewHolder.pic2.setVisibility(View.GONE);
                viewHolder.pic3.setVisibility(View.GONE);
            }else if (picNum == 2){
                Glide.with(context).load(feedbacks.get(position).getImages().get(0))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic1);
                Glide.with(context).load(feedbacks.get(position).getImages().get(1))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic2);
                viewHolder.pic3.setVisibility(View.GONE);
            }else if (picNum == 3){
                Glide.with(context).load(feedbacks.get(position).getImages().get(0))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic1);
                Glide.with(context).load(feedbacks.get(position).getImages().get(1))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic2);
                Glide.with(context).load(feedbacks.get(position).getImages().get(2))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.artboard)
                        .dontAnimate()
                        .into(viewHolder.pic3);
            }
        }else{
            // Hiding the container also hides the three slots, without changing their own
            // visibility.
            viewHolder.picLLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params,
        // while leaving the RecyclerView to attach the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackViewHolder(v);
    }
}
