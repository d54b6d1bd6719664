package com.braratia.lite2019.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round picture (user photos): a RoundImageView whose corner radius is half the shorter side.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius(int w, int h) {
        return Math.min(w, h) / 2f;
    }
}
