/*
 * Shows text cut to the view's line limit and ended with "..." plus a clickable label, or shows it
 * in full with that label after it. setCloseText saves the full text, sets layoutWidth and trims
 * by measuring StaticLayouts; setExpandText reuses the saved text and width, so setCloseText must
 * run first. Both labels are spans that LinkMovementMethod makes clickable.
 */
package com.braratia.lite2019.View;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.braratia.lite2019.R;

public class ExpandTextView extends AppCompatTextView {

    private int layoutWidth = 0;
    private String fullText;
    /**
     * Line limit for API levels before Jelly Bean, where getMaxLines is not available; setMaxLines
     * keeps it in step.
     */
    private int collapsedLines = 3;
    private SpannableString closeSpan = null;
    private SpannableString expandSpan = null;

    private String closeText = "[Baca terus...]";
    private String expandText = "[Baca terus...]";

    public ExpandTextView(Context context) {
        super(context);
        buildCloseSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildCloseSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildCloseSpan();
    }

    /**
     * Measures text as this view would lay it out at layoutWidth, with its paint and, where the
     * API offers them, its line spacing; layoutWidth must be set before the call.
     */
    private Layout buildLayout(String text) {

        Layout layout;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout = new StaticLayout(text, getPaint(), layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(text, getPaint(), layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                1, 0, false);
        }

        return layout;
    }

    private void buildCloseSpan() {
        closeSpan = new SpannableString(closeText);
        Context ctx = getContext();
        OnClickListener listener = v -> {
            // clicking the link does nothing
        };
        ColorLinkSpan clickableSpan = new ColorLinkSpan(ctx, listener, R.color.my_topic1);

        // The span covers the whole label, so a tap anywhere on it reaches the span through
        // LinkMovementMethod.
        closeSpan.setSpan(clickableSpan, 0, closeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void buildExpandSpan() {
        expandSpan = new SpannableString(expandText);
        Context ctx = getContext();
        OnClickListener listener = v -> {
            // clicking the link does nothing
        };
        ColorLinkSpan clickableSpan = new ColorLinkSpan(ctx, listener, R.color.my_topic1);

        expandSpan.setSpan(clickableSpan, 0, expandText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCloseText(CharSequence text) {
        if (closeSpan == null) {
            buildCloseSpan();
        }
        fullText = text.toString();

        int lines;
        String moreText = "...";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lines = getMaxLines();
        } else {
            lines = collapsedLines;
        }

        boolean isTrimmed = false;
        StringBuilder builder = new StringBuilder(fullText);
        // The text is measured at the width this view gives it, or at the screen's width before
        // the view is laid out.
        layoutWidth = Math.max(0, (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - getPaddingLeft() - getPaddingRight());
        // -1 is treated as no line limit, and the text is then shown whole.
        if (lines != -1) {
            Layout layout = buildLayout(builder.toString());
            if (layout.getLineCount() > lines) {
                int lineEndIndex;
                String visibleText;
                isTrimmed = true;
                // The end index of the last allowed line is where the visible part of the full
                // text stops.
                lineEndIndex = layout.getLineEnd(lines - 1);
                visibleText = fullText.substring(0, lineEndIndex).trim();
                // Joining the span into a String keeps only its characters, so this measures the
                // label's text without its styling.
                layout = buildLayout(visibleText + moreText + closeSpan);

                String shortText = visibleText;

                // shorten the text until it and the link fit into one line less
                while (layout.getLineCount() > (lines - 1)) {
                    // Each pass removes one character and builds a new layout; an empty text ends
                    // the loop even if the result still does not fit.
                    int pos = shortText.length() - 1;
                    if (pos == -1) {
                        break;
                    }
                    shortText = shortText.substring(0, pos);
                    layout = buildLayout(shortText + moreText + closeSpan);
                }
                builder = new StringBuilder(shortText);
                builder.append(moreText);
            }
        }
        // The label is appended as a span rather than joined into the String, which would keep
        // only its characters; the movement method is what makes it clickable.
        setText(builder.toString());
        if (isTrimmed) {
            append(closeSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setExpandText(String text) {
        String moreText = expandText;
        if (expandSpan == null) {
            buildExpandSpan();
        }

        Layout layout = buildLayout(text);
        Layout layout2 = buildLayout(text + moreText);
        // If adding the label would need one more line, a line break is added so the label starts
        // on its own line.
        boolean add_line = (layout2.getLineCount() > layout.getLineCount());
        if (add_line) {
            // The text shown is fullText from setCloseText; the argument only decides whether the
            // line break is added.
            setText(fullText + "\n");
        } else {
            setText(fullText);
        }

        append(expandSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMaxLines(int maxlines) {
        collapsedLines = maxlines;
        super.setMaxLines(maxlines);
    }
}
