/*
 * Enables the birthday save button only while the calendar's selected day differs from the day
 * stored in BirthInfoFragment.calendar, which createView sets to the current moment.
 */
package app.account.halfinfo;

import android.widget.CalendarView;

import java.util.Calendar;

class BirthDateListener implements CalendarView.OnDateChangeListener {

    final BirthInfoFragment fragment;

    BirthDateListener(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // All three parts must match to disable save; changing only the month, for example,
        // enables it.
        if (year == fragment.calendar.get(Calendar.YEAR) &&
            month == fragment.calendar.get(Calendar.MONTH) &&
            dayOfMonth == fragment.calendar.get(Calendar.DAY_OF_MONTH)) {
            fragment.saveView.setEnabled(false);
        } else {
            fragment.saveView.setEnabled(true);
        }
    }
}
