/*
 * Draws a vertical wheel of strings around a selected one and lets the user drag it. Move events
 * build up scrollOffset in onTouchEvent; once it passes half the item spacing the wheel steps one
 * item, either by rotating the list (loop mode) or by moving selectedIndex, and the offset drops
 * by one spacing. On release a Timer posts a message every 10 ms to handler, which moves the
 * offset 10 px toward zero and, on reaching rest, reports the centered string to the listener.
 * onDraw scales each item's size and alpha by its distance from the center, and draws nothing
 * until onMeasure has set the sizes.
 */
package com.braratia.lite2019.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

    /**
     * In loop mode the list itself is rotated so the selected item keeps its index; otherwise only
     * selectedIndex moves.
     */
    private boolean isLoop = true;

    // text sizes
    private float maxTextSize = 80;
    /**
     * Both text sizes are recomputed from the view height in onMeasure, so these starting values
     * only hold until then.
     */
    private float minTextSize = 40;

    /**
     * Alpha follows the same 0 to 1 scale as text size: 255 at the center, 120 at or past the fade
     * distance.
     */
    private float maxAlpha = 255;
    private float minAlpha = 120;

    private OnSelectListener listener;
    private Timer timer;
    private MessageTimerTask scrollTask;

    private int viewHeight;
    private int viewWidth;
    private float lastTouchY;
    /**
     * Pixels the wheel is shifted from rest, positive when dragged down; both touch handling and
     * the settle animation change it.
     */
    private float scrollOffset = 0;

    private int selectedIndex;
    private Paint centerPaint;
    private Paint itemPaint;
    private List<String> items;
    private Context context;

    private boolean measured = false;
    private boolean canScroll = true;

    /**
     * Runs on the looper of the thread that built the view, so timer ticks change scrollOffset and
     * redraw there rather than on the timer thread. Each message steps 10 px toward zero: 35 goes
     * to 25, 15 and 5, then snaps to 0 on the next tick, where the task is cancelled and the
     * listener told.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                // Because scrollTask is cleared here, a tick already queued before the cancel
                // finds it null and does not notify the listener a second time.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 10;
            }
            invalidate();
        }
    };

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Parabolic falloff 1 - (distance/max)^2, floored at 0: half the maximum distance gives 0.75,
     * the maximum or more gives 0, and the sign of distance does not matter.
     */
    private float calcScale(float maxDistance, float distance) {
        float x = distance / maxDistance;
        float y = (float) (1 - Math.pow(x, 2));
        if (y < 0) {
            return 0;
        }
        return y;
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    private void drawCenterItem(Canvas canvas) {
        // The center item fades over a quarter of the view height: with 700 px, an offset of 87.5
        // gives scale 0.75 and a text size of about 86.
        float scale = calcScale((float) viewHeight / 4, scrollOffset);
        float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
        centerPaint.setTextSize(textSize);
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();

        // top is negative and bottom positive, so subtracting their mean moves the baseline until
        // the glyphs are centered on y.
        y -= (fmi.bottom / 2.0 + fmi.top / 2.0);
        if (items.size() > 0) {
            canvas.drawText(items.get(selectedIndex), x, y, centerPaint);
        }
        // Every item on each side is drawn, not only the visible ones; far items fall to scale 0
        // and get the minimum size and alpha. With an empty list neither loop runs.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int offset, int direction) {
        // Items sit 2.8 * minTextSize apart; direction is -1 above and +1 below. With a 700 px
        // view, sizes are 100 and about 45.5, so the spacing is about 127 px.
        float distance = 2.8f * minTextSize * offset + direction * scrollOffset;
        // Side items use half the view height as their fade distance, twice that of the center
        // item.
        float scale = calcScale((float) viewHeight / 2, distance);
        float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
        itemPaint.setTextSize(textSize);
        itemPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // distance already includes the drag, so multiplying by direction places the item above
        // (-1) or below (+1) the center.
        float y = (float) (viewHeight / 2.0 + direction * distance);
        Paint.FontMetricsInt fmi = itemPaint.getFontMetricsInt();
        y -= (fmi.bottom / 2.0 + fmi.top / 2.0);
        canvas.drawText(items.get(selectedIndex + direction * offset), (float) (viewWidth / 2.0), y, itemPaint);
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any running settle animation, so the drag continues from the current
        // offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void rotateForward() {
        if (!isLoop) {
            return;
        }
        // Moving the first item to the end shifts every item one index down, so the item after the
        // center becomes the center; the list must not be empty.
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void rotateBackward() {
        if (!isLoop) {
            return;
        }
        // Moving the last item to the front makes the item before the center become the center.
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    // initialization before loading
    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        // Centered alignment is why the draw calls pass half the view width as x.
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black));

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setStyle(Paint.Style.FILL);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.custom_feedback3));
    }

    private void onTouchUp() {
        // A release with no remaining offset starts no animation, so the listener is not called.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new MessageTimerTask(handler);
            if (timer == null) {
                timer = new Timer();
            }
            // Runs with no delay and a 10 ms period; each tick only posts a message and the
            // handler does the work.
            timer.schedule(scrollTask, 0, 10);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off, super is never called, so neither this view's touch handling nor
        // any child sees the event.
        return canScroll && super.dispatchTouchEvent(event);
    }

    /**
     * The timer's thread ends when the view leaves its window; a release after it shows again
     * starts a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first measure the view size and text sizes are not set, so nothing is drawn.
        if (!measured) {
            return;
        }
        drawCenterItem(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Text sizes follow the height, with the maximum at one seventh of it and the minimum at
        // max/2.2, so the spacing 2.8 × min is always about 0.18 of the height.
        maxTextSize = viewHeight / 7.0f;
        minTextSize = maxTextSize / 2.2f;

        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                // Past half a spacing the wheel steps one item: with a spacing of 127.3, an offset
                // of 70 exceeds 63.6, the previous item becomes the center and the offset becomes
                // 70 − 127.3 = −57.3, so the drawn text does not jump.
                if (scrollOffset > 2.8f * minTextSize / 2.0f) { // down rotation
                    // In loop mode the step always happens; otherwise it is refused at index 0,
                    // and the offset keeps following the finger until release brings it back.
                    if (isLoop || selectedIndex != 0) {
                        if (!isLoop) {
                            --selectedIndex;
                        }
                        rotateBackward();
                        scrollOffset -= 2.8f * minTextSize;
                    } else {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                } else if (scrollOffset < -2.8f * minTextSize / 2.0f) {
                    // The step is refused whenever the center is the last index, in either mode,
                    // and the offset then keeps following the finger.
                    if (selectedIndex != items.size() - 1) { // up rotation
                        if (!isLoop) {
                            ++selectedIndex;
                        }
                        rotateForward();
                        scrollOffset += 2.8f * minTextSize;
                    } else {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                }
                // Only one step happens per move event, however far the finger went.
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events coming to this
        // view.
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * The list is kept rather than copied, and loop mode rotates it in place, so it must be
     * modifiable and the caller sees the new order. The first center is a quarter of the way in:
     * 12 items start at index 3.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * In loop mode the chosen item is rotated to index size/2: with 12 items, selecting 9 rotates
     * forward three times and selecting 2 rotates backward four times, both ending at index 6. The
     * listener is not called.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateForward();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateBackward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setSelected(String selected) {
        // Selects the first equal string; with no match the selection is unchanged.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Runs on the timer thread and only posts an empty message, so all view state is changed on
     * the handler's thread.
     */
    class MessageTimerTask extends TimerTask {
        Handler handler;

        public MessageTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }


    /**
     * Receives the centered string each time the wheel comes to rest after a release.
     */
    public interface OnSelectListener {
        void onSelect(String text);
    }
}
