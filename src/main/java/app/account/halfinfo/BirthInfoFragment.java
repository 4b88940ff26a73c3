/*
 * Shows the birthday step of the half-info flow: a date picker that starts at today, a close
 * button and a save button. createView wires BirthDateListener to toggle save, FinishClickListener
 * to close, and BirthOkClickListener to save. On save, checkBirthDate validates the picked date
 * and stores it as a timestamp string in birthday. The request and BirthSaveCallback then read
 * that field, and on success onBirthSaved clears the need-birth flag and finishes the activity.
 */
package app.account.halfinfo;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;

import java.util.Calendar;

import app.passport.core.R;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.passport.editinfo.ImageUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PDatePicker;

public class BirthInfoFragment extends LiteLoginBaseFragment {

    private View contentView;
    private TextView titleView;
    private ImageView closeView;
    private PDatePicker datePicker;
    /**
     * Package-visible so BirthDateListener can enable or disable it.
     */
    TextView saveView;

    /**
     * Set only by checkBirthDate, as the string form of ImageUtils.convertDateToTimestamp; read by
     * BirthOkClickListener and BirthSaveCallback.
     */
    String birthday;
    /**
     * The moment createView ran; BirthDateListener compares each selection against its day.
     */
    Calendar calendar;

    /**
     * Returns false with a toast when the picked date is after today, checking year, then month,
     * then day. The day is only checked when year and month both equal today's, so any day in an
     * earlier month passes.
     */
    final boolean checkBirthDate() {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        if (year > calendar.get(Calendar.YEAR)) {
            PToast.toast(activity, activity.getString(R.string.psdk_half_info_year_cant_set_future));
            return false;
        } else if (year == calendar.get(Calendar.YEAR)) {
            if (month > calendar.get(Calendar.MONTH)) {
                PToast.toast(activity, activity.getString(R.string.psdk_half_info_month_cant_set_future));
                return false;
            } else if (month == calendar.get(Calendar.MONTH)) {
                if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
                    PToast.toast(activity, activity.getString(R.string.psdk_half_info_day_cant_set_future));
                    return false;
                }
            }
        }
        // the picker's month is zero-based
        String monthText = (month < 9 ? "0" + (month + 1) : "" + (month + 1));
        // The day is not padded; for example, year 2000, month index 2 and day 5 give 2000-03-5.
        String dateText = year + "-" + monthText + "-" + day;
        birthday = String.valueOf(ImageUtils.convertDateToTimestamp(dateText));
        return true;
    }

    final void onBirthSaved() {
        PassportSpStore.setNeedBirth(false);
        finishActivity();
    }

    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    protected void handleBack() {
        finishActivity();
    }

    protected View inflateContentView() {
        // Inflating through a Holo Light themed clone of the inflater styles this layout, date
        // picker included, with that theme rather than the activity's.
        final ContextThemeWrapper newContext = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(activity).cloneInContext(newContext);
        return localInflater.inflate(R.layout.psdk_half_info_birth, null);
    }

    public void showLoading() {
        activity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    public static void show(LiteAccountActivity act) {
        new BirthInfoFragment().showInActivity(act, "LiteBirthUI");
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        contentView = inflateContentView();
        titleView = contentView.findViewById(R.id.psdk_half_info_title);
        closeView = contentView.findViewById(R.id.psdk_half_info_close);
        datePicker = contentView.findViewById(R.id.psdk_half_info_datepicker);
        saveView = contentView.findViewById(R.id.psdk_half_info_save);

        titleView.setText(R.string.psdk_half_info_select_birth_title);
        closeView.setOnClickListener(new FinishClickListener(this));

        // Keeps the picker's child views from taking focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get
            (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getCalendarView().setOnDateChangeListener(new BirthDateListener(this));

        saveView.setOnClickListener(new BirthOkClickListener(this));

        PingbackSender.showL("psprt_embed_bith");

        applyLayout(contentView);
        return contentView;
    }
}
