// A stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (JCenter only, not served),
// not the real library: year, month (and day) columns within a range. The app's build of the
// picker takes a background drawable and a suffix for each column's values.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.popup.WheelPicker;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final int mode;
    private final Drawable background;
    private String yearSuffix = "";
    private String monthSuffix = "";
    private String daySuffix = "";
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private int[] start = {2000, 1, 1};
    private int[] end = {2030, 12, 31};
    private int[] selected = {2000, 1, 1};
    private OnDatePickListener listener;

    public DatePicker(Activity activity, int mode, Drawable background) {
        super(activity);
        this.mode = mode;
        this.background = background;
    }

    /** Text appended to each picked value, e.g. a unit character. */
    public void setItemSuffix(String year, String month, String day) {
        yearSuffix = year;
        monthSuffix = month;
        daySuffix = day;
    }

    /** Text shown beside each column; not part of the picked values. */
    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[] {year, month, day};
    }

    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[] {year, month, day};
    }

    public void setRangeEnd(int year, int month) {
        setRangeEnd(year, month, daysIn(year, month));
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[] {year, month, day};
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (background != null) {
            getWindow().setBackgroundDrawable(background);
        }
        super.show();
    }

    @Override
    protected void addWheels(LinearLayout row) {
        clampSelected();
        final NumberPicker yearWheel = addWheel(row, range(start[0], end[0], yearLabel), selected[0] - start[0], 1f);
        final NumberPicker monthWheel = addWheel(row, range(firstMonth(), lastMonth(), monthLabel), selected[1] - firstMonth(), 1f);
        final NumberPicker dayWheel = mode == YEAR_MONTH ? null
                : addWheel(row, range(firstDay(), lastDay(), dayLabel), selected[2] - firstDay(), 1f);
        yearWheel.setOnValueChangedListener((p, o, n) -> {
            selected[0] = start[0] + n;
            clampSelected();
            setItems(monthWheel, range(firstMonth(), lastMonth(), monthLabel), selected[1] - firstMonth());
            if (dayWheel != null) setItems(dayWheel, range(firstDay(), lastDay(), dayLabel), selected[2] - firstDay());
        });
        monthWheel.setOnValueChangedListener((p, o, n) -> {
            selected[1] = firstMonth() + n;
            clampSelected();
            if (dayWheel != null) setItems(dayWheel, range(firstDay(), lastDay(), dayLabel), selected[2] - firstDay());
        });
        if (dayWheel != null) {
            dayWheel.setOnValueChangedListener((p, o, n) -> selected[2] = firstDay() + n);
        }
    }

    @Override
    public void onSubmit() {
        String year = selected[0] + yearSuffix;
        String month = String.format(Locale.US, "%02d", selected[1]) + monthSuffix;
        if (listener instanceof OnYearMonthDayPickListener) {
            String day = String.format(Locale.US, "%02d", selected[2]) + daySuffix;
            ((OnYearMonthDayPickListener) listener).onDatePicked(year, month, day);
        } else if (listener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) listener).onDatePicked(year, month);
        }
    }

    private int firstMonth() {
        return selected[0] == start[0] ? start[1] : 1;
    }

    private int lastMonth() {
        return selected[0] == end[0] ? end[1] : 12;
    }

    private int firstDay() {
        return selected[0] == start[0] && selected[1] == start[1] ? start[2] : 1;
    }

    private int lastDay() {
        int days = daysIn(selected[0], selected[1]);
        return selected[0] == end[0] && selected[1] == end[1] ? Math.min(end[2], days) : days;
    }

    private void clampSelected() {
        selected[0] = Math.max(start[0], Math.min(end[0], selected[0]));
        selected[1] = Math.max(firstMonth(), Math.min(lastMonth(), selected[1]));
        selected[2] = Math.max(firstDay(), Math.min(lastDay(), selected[2]));
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String[] range(int from, int to, String label) {
        String[] out = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < out.length; i++) out[i] = (from + i) + label;
        return out;
    }
}
