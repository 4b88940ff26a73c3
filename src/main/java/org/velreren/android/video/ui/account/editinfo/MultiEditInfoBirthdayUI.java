/*
 * Collects a birth date on a date picker, shows the zodiac sign for the chosen day, and submits
 * the date through the shared updateInfo of MultiEditinfoFragment. Saving rejects any date after
 * today, builds a year-month-day string, turns it into a timestamp string and sends it as the
 * birthday field alone. After the base class reports success, onSaved clears the need-birthday
 * flag and finishes the activity. The top bar's left text also finishes the activity, showing the
 * same success toast but without saving.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.exui.R;

import java.util.Calendar;

import org.velreren.android.video.ui.account.view.CustomDatePicker;
import psdk.view.PSTB;

public class MultiEditInfoBirthdayUI extends MultiEditinfoFragment {

    private TextView astroTextView;
    private CustomDatePicker datePicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_birthday, container, false);
        PSTB topBar = (PSTB) view.findViewById(R.id.phoneTitleLayout);
        astroTextView = (TextView) view.findViewById(R.id.tv_astro);
        // The picker layout is inflated through an inflater cloned with a Holo Light theme, so the
        // picker takes its look from that theme and not from the activity's.
        ContextThemeWrapper themeContext = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        LayoutInflater newInflater = LayoutInflater.from(mActivity).cloneInContext(themeContext);
        View dateView = newInflater.inflate(R.layout.psdk_fragment_date, container, false);
        datePicker = (CustomDatePicker) dateView.findViewById(R.id.datePicker);
        // Stops the picker's child views from taking focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at today; Calendar.MONTH is zero-based, the same as the picker's month
        // argument.
        datePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Only the embedded calendar view gets a listener, and it refreshes the sign on each day
        // change.
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                String astro = EditInfoUtils.getAstroSign(mActivity, month, dayOfMonth);
                astroTextView.setText(astro);
            }
        });
        // The listener fires only on changes, so the sign for the starting date is set once here.
        astroTextView.setText(EditInfoUtils.getAstroSign(mActivity, datePicker.getMonth(), datePicker.getDayOfMonth()));
        FrameLayout holder = (FrameLayout) view.findViewById(R.id.datePicker_holder);
        // dateView was inflated with attachToRoot false, so it must be added to the holder by hand
        // or it would never be shown.
        holder.addView(dateView);

        View saveButton = view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday();
            }
        });
        topBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PToast.toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                mActivity.finish();
            }
        });
        return view;
    }

    /**
     * Checks year, then month, then day against today and stops at the first field that is later.
     * For example, the current year and month with a day after today fails only the day check and
     * shows the day toast.
     */
    private void saveBirthday() {
        Calendar calendar = Calendar.getInstance();

        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int curYear = calendar.get(Calendar.YEAR);

        if (year > curYear) {
            PToast.toast(mActivity, R.string.psdk_half_info_year_cant_set_future);
            return;
        } else if (year == curYear) {
            int curMonth = calendar.get(Calendar.MONTH);
            if (month > curMonth) {
                PToast.toast(mActivity, R.string.psdk_half_info_month_cant_set_future);
                return;
            } else if (month == curMonth) {
                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (day > curDay) {
                    PToast.toast(mActivity, R.string.psdk_half_info_day_cant_set_future);
                    return;
                }
            }
        }
        String format;

        // Months are zero-based, so indices 0 to 8 become "01" to "09" and index 9 and up become
        // "10" to "12"; the day is never padded. For example, year Y, index 2 and day 5 give
        // "Y-03-5".
        if (month < 9) {
            format = ("" + year + "-0" + (month + 1) + "-" + day);
        } else {
            format = ("" + year + "-" + (month + 1) + "-" + day);
        }
        long timestamp = EditInfoUtils.convertDateToTimestamp(format);
        String birthday = String.valueOf(timestamp);
        // Name and gender are passed empty, so the base class changes only the birthday in the
        // local user copy.
        updateInfo("", birthday, "");
    }

    /**
     * Last step of the edit chain; the base class calls it once the success animation completes.
     */
    @Override
    protected void onSaved() {
        PassportSpUtils.setNeedBirth(false);
        PToast.toast(mActivity, R.string.psdk_phone_my_account_reg_success);
        mActivity.finish();
    }
}
