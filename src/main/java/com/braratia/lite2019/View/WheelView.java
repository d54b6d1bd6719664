package com.braratia.lite2019.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braratia.lite2019.Controller.DensityUtil;

import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows offset rows above and below the selected one, which sits between two
 * lines in the middle. After a drag or fling it snaps to the nearest row and reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onWheelSelected(int index, String text);
    }

    private LinearLayout itemsLayout;
    private List<String> items = new ArrayList<>();
    /**
     * Rows shown above (and below) the selected one; empty rows pad both ends.
     */
    private int offset = 1;
    private int itemHeight = 0;
    private int selectedIndex = 0;
    private int lastScrollY = -1;
    private OnWheelViewListener listener;
    private Paint linePaint;

    /**
     * Waits until the scrolling has stopped, then snaps to the nearest row and reports it.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (itemHeight == 0 || items.isEmpty()) {
                return;
            }
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            int index = Math.min(Math.round((float) y / itemHeight), items.size() - 1);
            if (y != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
                postDelayed(this, 50);
                return;
            }
            selectedIndex = index;
            if (listener != null) {
                listener.onWheelSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.custom_feedback3));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        for (String item : items) {
            itemsLayout.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItem(""));
        }
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshItems(0);
        requestLayout();
    }

    /**
     * Selects the row at position (among the items) once the view is laid out, then reports it.
     */
    public void setSeletion(final int position) {
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
                lastScrollY = -1;
                removeCallbacks(settleTask);
                settleTask.run();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(getContext(), 12);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    /**
     * The row in the middle is drawn dark, the others light.
     */
    private void refreshItems(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        int middle = Math.round((float) scrollY / itemHeight) + offset;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView tv = (TextView) itemsLayout.getChildAt(i);
            tv.setTextColor(getResources().getColor(i == middle ? R.color.black : R.color.custom_feedback3));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItems(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(settleTask);
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the two lines around the middle row; the canvas is scrolled, so they follow getScrollY()
        float top = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
