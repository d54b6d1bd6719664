/*
 * A WebView that adds a single call to jump to the end of its content; every constructor passes
 * its arguments unchanged to the matching WebView constructor.
 */
package com.braratia.lite2019.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BottomWebView extends WebView {
    public BottomWebView(Context context) {
        super(context);
    }

    public BottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BottomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public void scrollToBottom() {
        // computeVerticalScrollRange gives the full content height in pixels, so scrolling there
        // puts the view at or past its last screen of content; x is 0, so any horizontal scroll is
        // reset to the left edge.
        scrollTo(0, computeVerticalScrollRange());
    }
}
