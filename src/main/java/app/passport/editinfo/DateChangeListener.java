/*
 * Refreshes the birthday fragment's zodiac label each time the calendar selection changes. The
 * name comes from the month and day only, and CalendarView's zero-based month is passed on
 * unchanged.
 */
package app.passport.editinfo;

import android.widget.CalendarView;

class DateChangeListener implements CalendarView.OnDateChangeListener {

    final BirthdayFragment holder;

    DateChangeListener(BirthdayFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        holder.astroText.setText(ImageUtils.getZodiacName(holder.activity, month, dayOfMonth));
    }

}
