/*
 * Shows a list of comments in a RecyclerView, each row with an avatar, author name, time, text and
 * up to three attached pictures. onCreateViewHolder inflates the row, and RecordViewHolder binds
 * its views. onBindViewHolder then fills a recycled row from the comment at the given position and
 * loads images through Glide. The pictures arrive as a JSON array of URL strings, parsed again on
 * each bind, and a tap on a shown picture opens ScanPictureActivity with that picture's URL.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.ScanPictureActivity;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Model.Comment;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.CircleImageView;

import java.util.ArrayList;

public class AllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed and not copied, so the item count and contents follow whatever the caller's
     * list holds when a row is bound.
     */
    private ArrayList<Comment> comments;
    /**
     * Serves as the Glide load scope and also starts ScanPictureActivity from the picture click
     * handlers.
     */
    private Context context;

    public AllCommentAdapter(ArrayList<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns a RecordViewHolder for every view
        // type.
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        // A blank avatar skips the load and shows the default photo, in place of what a recycled
        // row held or was still loading.
        if (!CommonUtil.isBlank(comments.get(position).getAvatar())) {
            // The memory cache stays on while the disk cache is off, so an avatar is fetched again
            // once it leaves memory. dontAnimate keeps the placeholder from fading into the loaded
            // image.
            Glide.with(context)
                    .load(comments.get(position).getAvatar())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.default_photo)
                    .dontAnimate()
                    .into(holder.photo);
        } else {
            // The clear must come before setImageResource, so that a pending request cannot
            // replace the default photo after it is set.
            Glide.clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.default_photo);
        }
        holder.content.setText(comments.get(position).getDescription());
        holder.name.setText(comments.get(position).getName());
        holder.time.setText(comments.get(position).getUpdate_time());

        holder.picLLayout.setVisibility(View.GONE);
        final String imgs = comments.get(position).getImgs();
        // Reset the recycled image row before showing up to three pictures
        holder.picLLayout.setVisibility(View.GONE);
        holder.wImageLeft.setVisibility(View.GONE);
        holder.wImageMiddle.setVisibility(View.GONE);
        holder.wImageRight.setVisibility(View.GONE);
        // A blank imgs leaves all picture slots hidden by the resets above.
        if (!CommonUtil.isBlank(imgs)) {
            Gson gson = new Gson();
            // A value such as ["u1","u2"] becomes a list of two URL strings. Gson throws
            // JsonSyntaxException for text that is not a JSON array of strings, and a JSON null
            // yields null, which the next check handles.
            final ArrayList<String> imageList = gson.fromJson( imgs, new TypeToken<ArrayList<String>>() {}.getType());
            // Only sizes one, two and three are handled. An empty list, or one with four or more
            // entries, matches no branch and leaves every picture hidden.
            if (imageList != null && imageList.size() != 0){
                // One picture goes in the left slot, two fill left and middle, and three fill
                // left, middle and right, always in list order.
                if (imageList.size() == 1){
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    // asBitmap loads a still bitmap, so an animated source shows only its first
                    // frame. centerCrop scales the image to fill the slot and crops the excess.
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageLeft );
                    holder.wImageLeft.setVisibility(View.VISIBLE);

                    // The listener captures this bind's imageList, so a tap opens the URL shown
                    // when the row was last bound. Any later bind that shows this slot installs a
                    // fresh listener.
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(0));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });

                }else if (imageList.size() == 2){
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageLeft );

                    Glide.with(context)
                            .load(imageList.get(1))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageMiddle);
                    holder.wImageLeft.setVisibility(View.VISIBLE);
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(0));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });
                    holder.wImageMiddle.setVisibility(View.VISIBLE);
                    holder.wImageMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(1));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });

                }else if (imageList.size() == 3){
                    // Same pattern as the two-picture case, with wImageRight added for the third
                    // URL.
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageLeft );

                    Glide.with(context)
                            .load(imageList.get(1))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageMiddle);

                    Glide.with(context)
                            .load(imageList.get(2))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.wImageRight );

                    holder.wImageLeft.setVisibility(View.VISIBLE);
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(0));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });
                    holder.wImageMiddle.setVisibility(View.VISIBLE);
                    holder.wImageMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(1));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });
                    holder.wImageRight.setVisibility(View.VISIBLE);
                    holder.wImageRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ScanPictureActivity.class);
                            i.putExtra("Url", imageList.get(2));
                            i.putExtra("Type", 1);
                            context.startActivity(i);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_comment_item, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Holds the views of one all_comment_item row; ButterKnife fills the annotated fields through
     * the generated binding.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Photo)
        CircleImageView photo;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Content)
        TextView content;
        @BindView(R.id.PicLLayout)
        LinearLayout picLLayout;
        @BindView(R.id.image_left)
        ImageView wImageLeft;
        @BindView(R.id.image_right)
        ImageView wImageRight;
        @BindView(R.id.image_middle)
        ImageView wImageMiddle;
        /**
         * The three picture slots in left, middle, right order.
         */
        private ArrayList<ImageView> imageViews;

        public RecordViewHolder(View view) {
            super(view);
            // Must run before the list below is filled, or the list would hold the still-null
            // fields.
            ButterKnife.bind(this, view);
            imageViews = new ArrayList<>();
            imageViews.add(wImageLeft);
            imageViews.add(wImageMiddle);
            imageViews.add(wImageRight);
        }
    }
}
