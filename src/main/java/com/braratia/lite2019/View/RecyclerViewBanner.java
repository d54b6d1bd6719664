package com.braratia.lite2019.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braratia.lite2019.Controller.DensityUtil;

import com.braratia.lite2019.Model.Banners;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one picture per page, swiped sideways or turned every few seconds while
 * auto-playing, with a dot per banner at the bottom. With more than one banner the pages repeat
 * endlessly. The screens load the picture of a page in OnSwitchBannerListener and open its target
 * in OnBannerClickListener; both get the banner's index in the list.
 */
public class RecyclerViewBanner extends FrameLayout {

    public interface OnSwitchBannerListener {
        void switchBanner(int position, ImageView bannerView);
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private static final long INTERVAL = 4000;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout indicators;
    private List<Banners> banners = new ArrayList<>();
    private OnSwitchBannerListener switchListener;
    private OnBannerClickListener clickListener;
    private boolean autoPlaying = false;
    private int currentPosition = 0;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(++currentPosition);
            postDelayed(this, INTERVAL);
        }
    };

    public RecyclerViewBanner(Context context) {
        this(context, null);
    }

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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                        refreshIndicators();
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtil.dip2px(getContext(), 8);
        addView(indicators, params);
    }

    public void setRvBannerDatas(List<Banners> list) {
        banners = list == null ? new ArrayList<Banners>() : list;
        // starts in the middle of the endless range, on the first banner
        currentPosition = banners.size() > 1 ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % banners.size() : 0;
        recyclerView.getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPosition(currentPosition);
        indicators.removeAllViews();
        if (banners.size() > 1) {
            for (int i = 0; i < banners.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 6));
                params.leftMargin = DensityUtil.dip2px(getContext(), 3);
                params.rightMargin = DensityUtil.dip2px(getContext(), 3);
                indicators.addView(dot, params);
            }
        }
        refreshIndicators();
        setAutoPlaying(autoPlaying);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no automatic turn while a finger is on the banner
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setAutoPlaying(autoPlaying);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(autoPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void refreshIndicators() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentPosition % banners.size() ? Color.WHITE : 0x80FFFFFF);
            indicators.getChildAt(i).setBackground(dot);
        }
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
            final int index = position % banners.size();
            if (switchListener != null) {
                switchListener.switchBanner(index, (ImageView) holder.itemView);
            }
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
            return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
        }
    }
}
