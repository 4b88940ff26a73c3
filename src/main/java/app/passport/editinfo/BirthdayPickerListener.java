/*
 * Validates a date picked for the birthday and builds a zero-padded year-month-day text from it.
 * The text goes through ImageUtils.convertDateToTimestamp, and the fragment saves the result
 * unless it matches the stored birthday; BirthdaySaveCallback then updates the view and the cached
 * user.
 */
package app.passport.editinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.iqiyi.passportsdk.utils.PToast;

import java.util.Calendar;

import passport.core.PassportApi2;
import app.util.PassportLog2;
import app.passport.core.res.PsdkStringRes;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    final PhoneEditPersonalInfoUI fragment;

    BirthdayPickerListener(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH (zero-based, like the picker's month) and 5 is
        // DAY_OF_MONTH.
        if (year > cal.get(1)) {
            PToast.toast(this.fragment.activity, this.fragment.activity.getString(PsdkStringRes.psdk_half_info_year_cant_set_future));
        } else if (year != cal.get(1) || month <= cal.get(2)) {
            // Within the current month only the day can still lie in the future.
            if (year == cal.get(1) && month == cal.get(2) && day > cal.get(5)) {
                PToast.toast(this.fragment.activity, this.fragment.activity.getString(PsdkStringRes.psdk_half_info_day_cant_set_future));
                return;
            }
            // build a yyyy-MM-dd date string, month is zero-based
            String birthday;
            // Month 9 is the tenth month, so from there no leading zero is needed; month 2 becomes
            // -03.
            if (month >= 9) {
                birthday = year + "-" + (month + 1);
            } else {
                birthday = year + "-0" + (month + 1);
            }
            // Day 7 becomes -07, day 12 stays -12.
            if (day > 9) {
                birthday = birthday + "-" + day;
            } else {
                birthday = birthday + "-0" + day;
            }
            long birthdayTimeStamp = ImageUtils.convertDateToTimestamp(birthday);
            // The stored birthday is compared as the decimal text of the timestamp, so an
            // unchanged pick sends no request.
            if (String.valueOf(birthdayTimeStamp).equals(PassportApi2.user().getLoginResponse().birthday)) {
                PassportLog2.printLog("PhoneEditPersonalInfoUI", "birth is equal, so return");
                return;
            }
            // The first three fields are passed empty; only the birthday timestamp text is given.
            this.fragment.saveInfo("", "", "", String.valueOf(birthdayTimeStamp), new BirthdaySaveCallback(this, birthday, birthdayTimeStamp));
        } else {
            PToast.toast(this.fragment.activity, this.fragment.activity.getString(PsdkStringRes.psdk_half_info_month_cant_set_future));
        }
    }
}
