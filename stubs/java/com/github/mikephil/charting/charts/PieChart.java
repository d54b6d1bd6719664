// Stand-in for MPAndroidChart 3.0.x (not served here): a pie chart View drawn on a Canvas from its
// PieData: slices (with their gap), hole and translucent ring, and centre text. animateY grows the
// slices in. It draws no value texts or entry labels (the app gives them size 0 and no text), does not
// turn, take taps, highlight, or draw a legend or description (the app turns all of these off), so
// those settings change nothing here.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private boolean drawHole = true, drawCenterText = true;
    private final float[] extraOffsets = new float[4];
    private float rotationAngle = 270f, holeRadius = 50f, transparentCircleRadius = 55f;
    private float centerTextSize = 12f, phase = 1f;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDescription(String description) {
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

    public void setDragDecelerationFrictionCoef(float coef) {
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
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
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
        // With no data nothing is drawn here, while MPAndroidChart draws its "no data" text
        // instead.
        if (data == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        PieDataSet set = data.getDataSet();
        List<PieEntry> values = set.getValues();
        float left = extraOffsets[0] * dp, top = extraOffsets[1] * dp;
        float right = getWidth() - extraOffsets[2] * dp, bottom = getHeight() - extraOffsets[3] * dp;
        float shift = set.getSelectionShift() * dp, total = total();
        float centerX = (left + right) / 2, centerY = (top + bottom) / 2;
        float radius = Math.min(right - left, bottom - top) / 2 - shift;
        if (total > 0 && radius > 0) {
            // The gap is an angle whose arc at the outer edge equals the slice space. For example,
            // 2 dp at density 2 on a 200 px radius gives 4 / 200 = 0.02 rad, about 1.15°, so each
            // gap narrows to a point at the centre. MPAndroidChart instead keeps the gap about the
            // same width along the slice.
            float gapAngle = (float) Math.toDegrees(set.getSliceSpace() * dp / radius), angle = rotationAngle;
            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            for (int i = 0; i < values.size(); i++) {
                float sweep = values.get(i).getY() / total * 360f * phase;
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
            if (drawCenterText && centerText.length() > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.BLACK);
                paint.setTextSize(centerTextSize * dp);
                // Lines break only at "\n" and are not wrapped to the hole, unlike MPAndroidChart,
                // which lays the centre text out to fit the hole's width.
                String[] lines = centerText.toString().split("\n");
                float lineHeight = paint.getFontSpacing();
                float y = centerY - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
                for (String line : lines) {
                    canvas.drawText(line, centerX, y, paint);
                    y += lineHeight;
                }
            }
        }
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getValues()) {
            total += e.getY();
        }
        return total;
    }
}
