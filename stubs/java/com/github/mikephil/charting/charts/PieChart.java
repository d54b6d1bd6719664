// Stand-in for MPAndroidChart 3.0.x (not served here): a pie chart View drawn on a Canvas from its
// PieData: slices (with their gap, a highlighted one moved out), hole and translucent ring, centre
// text, value texts, legend and description. animateY grows the slices in; a tap selects a slice (when
// highlight per tap is on) and a drag turns the pie (when rotation is on), slowing by the friction.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private PieData data;
    private Highlight[] highlights;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues, drawEntryLabels = true, drawHole = true, drawCenterText = true;
    private boolean rotationEnabled = true, highlightPerTap = true, dragged;
    private final float[] extraOffsets = new float[4];
    private float frictionCoef = 0.9f, rotationAngle = 270f, holeRadius = 50f, transparentCircleRadius = 55f;
    private float centerTextSize = 12f, phase = 1f, centerX, centerY, radius, touchAngle, velocity;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;

    private final Runnable fling = new Runnable() {
        @Override
        public void run() {
            velocity *= frictionCoef;
            if (Math.abs(velocity) >= 0.1f) {
                rotationAngle += velocity;
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space in dp around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** 0 stops a turned pie at once, near 1 lets it spin long. */
    public void setDragDecelerationFrictionCoef(float coef) {
        frictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        PieDataSet set = data.getDataSet();
        List<PieEntry> values = set.getValues();
        float left = extraOffsets[0] * dp, top = extraOffsets[1] * dp;
        float right = getWidth() - extraOffsets[2] * dp, bottom = getHeight() - extraOffsets[3] * dp;
        // The legend's size, and the room the pie leaves for it when it is not drawn inside.
        paint.setTextSize(10 * dp);
        float box = 8 * dp, gap = 6 * dp, legendW = 0, legendH = 0;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (PieEntry e : values) {
            float w = box + gap + paint.measureText(e.getLabel()) + gap;
            legendW = vertical ? Math.max(legendW, w) : legendW + w;
            legendH = vertical ? legendH + box + gap : box + gap;
        }
        Legend.LegendHorizontalAlignment h = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = legend.getVerticalAlignment();
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
            if (vertical && h == Legend.LegendHorizontalAlignment.LEFT) left += legendW;
            else if (vertical && h == Legend.LegendHorizontalAlignment.RIGHT) right -= legendW;
            else if (!vertical && v == Legend.LegendVerticalAlignment.TOP) top += legendH;
            else if (!vertical && v == Legend.LegendVerticalAlignment.BOTTOM) bottom -= legendH;
        }
        float shift = set.getSelectionShift() * dp, total = total();
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        radius = Math.min(right - left, bottom - top) / 2 - shift;
        if (total > 0 && radius > 0) {
            float gapAngle = (float) Math.toDegrees(set.getSliceSpace() * dp / radius), angle = rotationAngle;
            RectF oval = new RectF();
            for (int i = 0; i < values.size(); i++) {
                float sweep = values.get(i).getY() / total * 360f * phase, out = isHighlighted(i) ? shift : 0;
                double mid = Math.toRadians(angle + sweep / 2);
                float ox = centerX + (float) Math.cos(mid) * out, oy = centerY + (float) Math.sin(mid) * out;
                oval.set(ox - radius, oy - radius, ox + radius, oy + radius);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gapAngle / 2, Math.max(0, sweep - gapAngle), true, paint);
                angle += sweep;
            }
            if (drawHole) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100, paint);
                paint.setColor(holeColor);
                canvas.drawCircle(centerX, centerY, radius * holeRadius / 100, paint);
            }
            // Value texts (and entry labels under them) sit midway across each slice's ring.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(set.getValueTextColor());
            float textRadius = drawHole ? radius * (1 + holeRadius / 100) / 2 : radius * 0.7f;
            angle = rotationAngle;
            for (PieEntry e : values) {
                float sweep = e.getY() / total * 360f * phase;
                double mid = Math.toRadians(angle + sweep / 2);
                float tx = centerX + (float) Math.cos(mid) * textRadius, ty = centerY + (float) Math.sin(mid) * textRadius;
                if (set.getValueTextSize() > 0) {
                    paint.setTextSize(set.getValueTextSize() * dp);
                    canvas.drawText(usePercentValues ? String.format(Locale.US, "%.1f %%", e.getY() / total * 100)
                            : String.valueOf(e.getY()), tx, ty, paint);
                }
                if (drawEntryLabels && !TextUtils.isEmpty(e.getLabel())) {
                    paint.setTextSize(13 * dp);
                    canvas.drawText(e.getLabel(), tx, ty + 13 * dp, paint);
                }
                angle += sweep;
            }
            if (drawCenterText && centerText.length() > 0) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(centerTextSize * dp);
                String[] lines = centerText.toString().split("\n");
                float lineHeight = paint.getFontSpacing();
                float y = centerY - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
                for (String line : lines) {
                    canvas.drawText(line, centerX, y, paint);
                    y += lineHeight;
                }
            }
        }
        if (legend.isEnabled()) {
            paint.setTextSize(10 * dp);
            paint.setTextAlign(Paint.Align.LEFT);
            float x = h == Legend.LegendHorizontalAlignment.LEFT ? 0
                    : h == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - legendW : (getWidth() - legendW) / 2;
            float y = v == Legend.LegendVerticalAlignment.TOP ? 0
                    : v == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - legendH : (getHeight() - legendH) / 2;
            for (int i = 0; i < values.size(); i++) {
                String label = values.get(i).getLabel();
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + box, y + box, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(label, x + box + gap, y + box, paint);
                if (vertical) y += box + gap;
                else x += box + gap + paint.measureText(label) + gap;
            }
        }
        if (description.isEnabled()) {
            paint.setTextSize(8 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), getWidth() - 5 * dp, getHeight() - 5 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || radius <= 0) {
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - centerX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(fling);
                touchAngle = angle;
                velocity = 0;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = (angle - touchAngle + 540f) % 360f - 180f;
                if (rotationEnabled && (dragged || Math.abs(delta) > 3f)) {
                    dragged = true;
                    velocity = delta;
                    rotationAngle += delta;
                    touchAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    post(fling);
                } else if (highlightPerTap) {
                    tap(event.getX(), event.getY(), angle);
                }
                return true;
            default:
                return false;
        }
    }

    /** Selects the tapped slice; a tap outside the ring or on the selected slice clears the selection. */
    private void tap(float x, float y, float angle) {
        List<PieEntry> values = data.getDataSet().getValues();
        float distance = (float) Math.hypot(x - centerX, y - centerY), total = total();
        int index = -1;
        if (distance <= radius && (!drawHole || distance >= radius * holeRadius / 100)) {
            float a = ((angle - rotationAngle) % 360f + 360f) % 360f, end = 0;
            for (int i = 0; i < values.size() && index < 0; i++) {
                end += values.get(i).getY() / total * 360f * phase;
                if (a < end) index = i;
            }
        }
        if (index < 0 || isHighlighted(index)) {
            highlightValues(null);
            if (listener != null) listener.onNothingSelected();
        } else {
            Highlight highlight = new Highlight(index, values.get(index).getY(), 0);
            highlightValues(new Highlight[]{highlight});
            if (listener != null) listener.onValueSelected(values.get(index), highlight);
        }
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getValues()) {
            total += e.getY();
        }
        return total;
    }

    private boolean isHighlighted(int index) {
        if (highlights != null) {
            for (Highlight h : highlights) {
                if ((int) h.getX() == index) return true;
            }
        }
        return false;
    }
}
