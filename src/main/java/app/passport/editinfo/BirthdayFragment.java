/*
 * Last step of the profile flow: a date picker for the birthday, set to today, with a zodiac label
 * and a save button. Saving rejects future dates, turns the date into a timestamp and passes it to
 * the inherited saveInfo. initViews is the hook the other steps use to move on, and here it closes
 * the flow instead.
 */
package app.passport.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;

import java.util.Calendar;

import app.util.PassportSpStore;
import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;
import app.passport.sdk.res.PsdkStringRes;
import psdk.view.PDatePicker;
import psdk.view.PTB;

public class BirthdayFragment extends EditInfoFragment {
    TextView astroText;
    private PDatePicker datePicker;

    @Override
    protected void initViews() {
        // Clears the need-birthday flag, then ends the flow with the same toast and finish as the
        // title-bar exit.
        PassportSpStore.setNeedBirth(false);
        // 完成注册流程内的全部步骤.
        PToast.toast(activity, PsdkStringRes.psdk_phone_my_account_reg_success);
        activity.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.psdk_multieditinfo_birthday, container, false);

        PTB titleBar = layout.findViewById(IdRes.phoneTitleLayout);
        astroText = layout.findViewById(IdRes.tv_astro);
        // The picker layout is inflated from a clone of the inflater themed with Theme_Holo_Light,
        // not with the fragment's own inflater, so the picker gets that theme.
        Context theme = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        View contentView = LayoutInflater.from(activity).cloneInContext(theme).inflate(LayoutRes.psdk_fragment_date, container, false);
        datePicker = contentView.findViewById(IdRes.datePicker);
        // Blocks focus to the picker's child views, so none of its fields can take keyboard focus.
        datePicker.setDescendantFocusability(PDatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Starts the picker at today's date; the zero-based Calendar.MONTH is passed straight to
        // updateDate.
        Calendar c = Calendar.getInstance();
        int defaultYear = c.get(Calendar.YEAR);
        int defaultMonth = c.get(Calendar.MONTH);
        int defaultDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        datePicker.updateDate(defaultYear, defaultMonth, defaultDayOfMonth);

        datePicker.getCalendarView().setOnDateChangeListener(new DateChangeListener(this));

        // The label is computed once here from the initial month and day.
        astroText.setText(ImageUtils.getZodiacName(activity, datePicker.getMonth(), datePicker.getDayOfMonth()));

        ((FrameLayout) layout.findViewById(IdRes.datePicker_holder)).addView(contentView);


        layout.findViewById(IdRes.tv_save).setOnClickListener(new SaveBirthdayClickListener(this));

        titleBar.getLeftTextTv().setOnClickListener(new BirthdayExitListener(this));

        return layout;
    }

    /** 收集用户选定的生日, 本地校验合法性并保存. */
    final void saveBirthday() {
        // Compares the year first, the month only when the years match, and the day only when year
        // and month both match. For example, the current year with a later month shows the month
        // toast and returns without saving.
        Calendar c = Calendar.getInstance();
        int selectedYear = datePicker.getYear();
        int selectedMonth = datePicker.getMonth();
        int selectedDay = datePicker.getDayOfMonth();
        int currentYear = c.get(Calendar.YEAR);

        if (selectedYear > currentYear) {
            PToast.toast(activity, PsdkStringRes.psdk_half_info_year_cant_set_future);
            return;
        } else if (selectedYear == currentYear) {
            int currentMonth = c.get(Calendar.MONTH);
            if (selectedMonth > currentMonth) {
                PToast.toast(activity, PsdkStringRes.psdk_half_info_month_cant_set_future);
                return;
            } else if (selectedMonth == currentMonth) {
                int currentDay = c.get(Calendar.DAY_OF_MONTH);
                if (selectedDay > currentDay) {
                    PToast.toast(activity, PsdkStringRes.psdk_half_info_day_cant_set_future);
                    return;
                }
            }
        }

        // The month index is zero-based, so it is shifted by one and padded to two digits: index 2
        // gives "03" and index 9 gives "10". The day is appended without padding.
        String month = selectedMonth < 9 ? "0" + (selectedMonth + 1) : "" + (selectedMonth + 1);

        String dateStr = selectedYear + "-" + month + "-" + selectedDay;
        String timestamp = String.valueOf(ImageUtils.convertDateToTimestamp(dateStr));

        // Only the second argument is filled. The nickname and gender steps pass their values in
        // the first and third arguments.
        saveInfo("", timestamp, "");
    }

}
