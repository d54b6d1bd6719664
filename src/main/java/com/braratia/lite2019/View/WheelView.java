package com.braratia.lite2019.View;

import android.content.Context;
import android.util.AttributeSet;

import com.braratia.lite2019.Controller.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DatePickerView without looping, for PersonalSettingActivity: it reports the index and text of
 * the row it settles on, and of the row setSeletion picks.
 */
public class WheelView extends DatePickerView {

    public interface OnWheelViewListener {
        void onWheelSelected(int index, String text);
    }

    private List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsLoop(false);
        setOnSelectListener(text -> report(items.indexOf(text)));
    }

    /**
     * Makes the view as high as offset rows of 40dp above and below the selected one.
     */
    public void setOffset(int offset) {
        getLayoutParams().height = DensityUtil.dip2px(getContext(), 40) * (offset * 2 + 1);
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        setData(items);
        setCanScroll(items.size() > 1);
    }

    /**
     * Selects the row at position (among the items), then reports it once the view is attached.
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        final int index = Math.max(0, Math.min(position, items.size() - 1));
        setSelected(index);
        post(() -> report(index));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void report(int index) {
        if (listener != null) {
            listener.onWheelSelected(index, items.get(index));
        }
    }
}
