/*
 * A text span that takes its colour from a resource, draws no underline and hands taps to an
 * optional listener. The colour is looked up through the stored context each time the span is
 * drawn.
 */
package com.braratia.lite2019.View;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span drawn in the given colour resource, without underline; a click goes to the
 * listener.
 */
public class ColorLinkSpan extends ClickableSpan {
    private Context context;
    private View.OnClickListener listener;
    private int colorRes;

    public ColorLinkSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.context = context;
        this.listener = listener;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the span keeps its colour, but a tap does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, colorRes));
        ds.setUnderlineText(false);
    }
}
