package com.braratia.lite2019.Controller;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.DatePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A bottom sheet with year, month, day, hour and minute wheels (R.layout.dialog_date_picker) that
 * picks a time between start and end, both "yyyy-MM-dd HH:mm". Each wheel offers only the values
 * that keep the time in that range, e.g. with end 2019-05-20 and year 2019 chosen the months stop
 * at 05. OK hands the time to the listener as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {
    public interface OnDatePickListener {
        void onDatePicked(String timestamp);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    private Calendar start = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private DatePickerView[] wheels;
    private View content;
    private Dialog dialog;
    private boolean canShowPreciseTime = true;
    private boolean canShowAnim = false;

    public CustomDatePicker(Context context, String title, final OnDatePickListener listener, String startTime, String endTime) {
        start.setTime(parse(startTime));
        end.setTime(parse(endTime));
        content = View.inflate(context, R.layout.dialog_date_picker, null);
        ((TextView) content.findViewById(R.id.DateTitle)).setText(title);
        wheels = new DatePickerView[]{content.findViewById(R.id.DateYear), content.findViewById(R.id.DateMonth),
                content.findViewById(R.id.DateDay), content.findViewById(R.id.DateHour), content.findViewById(R.id.DateMinute)};
        for (int i = 0; i < wheels.length; i++) {
            final int field = FIELDS[i];
            wheels[i].setOnSelectListener(text -> select(field, text));
        }
        dialog = DialogHelper.showDialog(context, content, true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.findViewById(R.id.DateCancel).setOnClickListener(v -> dialog.dismiss());
        content.findViewById(R.id.DateOK).setOnClickListener(v -> {
            listener.onDatePicked(format.format(selected.getTime()));
            dialog.dismiss();
        });
    }

    /**
     * Whether the year wheel wraps around from the last year to the first.
     */
    public void setIsLoop(boolean isLoop) {
        wheels[0].setIsLoop(isLoop);
    }

    /**
     * Whether the month, day, hour and minute wheels wrap around (12 is followed by 01).
     */
    public void setScrollLoop(boolean scrollLoop) {
        for (int i = 1; i < wheels.length; i++) {
            wheels[i].setIsLoop(scrollLoop);
        }
    }

    /**
     * false hides the hour and minute wheels; the time picked is then 00:00 of the day (or the
     * range's start or end when that day is one of them).
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        wheels[3].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * true slides the sheet up from the bottom when it opens.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens on the given time, "yyyy-MM-dd HH:mm" or a day "yyyy-MM-dd", moved into the range.
     */
    public void show(String time) {
        selected.setTime(parse(time.trim().length() == 10 ? time.trim() + " 00:00" : time));
        if (!canShowPreciseTime) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }
        refresh();
        dialog.show();
        if (canShowAnim) {
            Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slideUp.setDuration(250);
            content.startAnimation(slideUp);
        }
    }

    private Date parse(String time) {
        try {
            return format.parse(time);
        } catch (Exception e) {
            LogUtil.log("CustomDatePicker parse 异常:", time + "," + e.toString());
            return new Date();
        }
    }

    /**
     * A wheel settled on text: the field takes it, the day is cut to the new month's length
     * (31 January to February gives 28 or 29), and the wheels are filled again.
     */
    private void select(int field, String text) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, Integer.parseInt(text) - (field == Calendar.MONTH ? 1 : 0));
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refresh();
    }

    /**
     * Moves the time into the range and fills each wheel from its smallest to its largest allowed
     * value: a field is bounded by start (or end) only while all larger fields equal start's (or
     * end's).
     */
    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int shown = field == Calendar.MONTH ? 1 : 0;
            String pattern = field == Calendar.YEAR ? "%04d" : "%02d";
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            List<String> items = new ArrayList<>();
            for (int value = min; value <= max; value++) {
                items.add(String.format(Locale.ENGLISH, pattern, value + shown));
            }
            wheels[i].setData(items);
            wheels[i].setSelected(String.format(Locale.ENGLISH, pattern, selected.get(field) + shown));
            wheels[i].setCanScroll(items.size() > 1);
            atStart &= selected.get(field) == start.get(field);
            atEnd &= selected.get(field) == end.get(field);
        }
    }
}
