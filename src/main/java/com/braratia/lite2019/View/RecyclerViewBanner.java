/*
 * Turns a list of Banners into a horizontally snapping pager of full-size pictures that can
 * advance on its own. With two or more banners the adapter reports Integer.MAX_VALUE items and
 * maps each position to a banner by modulo. currentPosition is the adapter position shared by the
 * auto-play task, the scroll listener and setRvBannerDatas. Auto-play runs only while the view is
 * attached and holds more than one banner.
 */
package com.braratia.lite2019.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratia.lite2019.Model.Banners;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one picture per page, swiped sideways or turned every few seconds while
 * auto-playing. With more than one banner the pages repeat endlessly. The screens load the
 * picture of a page in OnSwitchBannerListener and open its target in OnBannerClickListener; both
 * get the banner's index in the list.
 */
public class RecyclerViewBanner extends FrameLayout {

    public interface OnSwitchBannerListener {
        void switchBanner(int position, ImageView bannerView);
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * Delay in milliseconds before the first auto-advance and between each later one.
     */
    private static final long INTERVAL = 4000;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<Banners> banners = new ArrayList<>();
    private OnSwitchBannerListener switchListener;
    private OnBannerClickListener clickListener;
    private boolean autoPlaying = false;
    private int currentPosition = 0;

    /**
     * Moves one page forward and reposts itself, so it repeats every INTERVAL until setAutoPlaying
     * or detaching removes it.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(++currentPosition);
            postDelayed(this, INTERVAL);
        }
    };

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new BannerAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Syncs currentPosition with the page the user swiped to, so auto-play continues
                // from there instead of jumping back. NO_POSITION, returned when no page is fully
                // shown, leaves the position unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRvBannerDatas(List<Banners> list) {
        // A null list becomes empty, so later size checks never see null; any other list is kept
        // as given, not copied.
        banners = list == null ? new ArrayList<Banners>() : list;
        // starts in the middle of the endless range, on the first banner
        currentPosition = banners.size() > 1 ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % banners.size() : 0;
        // Worked start value: with four banners, 1073741823 % 4 = 3, so the start is 1073741820,
        // which maps to index 0. With one banner or none, the start is position 0.
        recyclerView.getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPosition(currentPosition);
        // Reapplies auto-play for the new count: a list of zero or one banner stops it, and a
        // longer list restarts the delay.
        setAutoPlaying(autoPlaying);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        // Clears any pending run first, so repeated calls never queue two tasks and never double
        // the speed.
        removeCallbacks(playTask);
        if (autoPlaying && banners.size() > 1) {
            postDelayed(playTask, INTERVAL);
        }
    }

    public void setOnSwitchRvBannerListener(OnSwitchBannerListener listener) {
        switchListener = listener;
        // the pages already shown get their pictures now
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnRvBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(autoPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not keep scrolling a view that is off screen.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // getItemCount returns 0 for an empty list, so binding never happens with size zero
            // and this modulo cannot divide by zero.
            final int index = position % banners.size();
            if (switchListener != null) {
                switchListener.switchBanner(index, (ImageView) holder.itemView);
            }
            // The click handler is set again on each bind, so the captured index matches the
            // banner now shown in this recycled view.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two or more banners give an effectively endless range; a single banner gives one
            // fixed page.
            return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
        }
    }
}
