/*
 * Full-screen popup that places a PDatePicker inside the ll_picker container and wires three click
 * targets: cancel to CancelClickListener2, OK to DateOkClickListener, and the root layout to
 * DismissClickListener3. The chosen date goes to the caller's OnDateSetListener. The outcome,
 * saved or not, goes to the hosting fragment only when that fragment implements
 * DatePickerListener. The two constructors differ only in isDateSex, which replaces the OK label
 * with the save string.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;
import app.passport.core.res.PsdkStringRes;
import account.ui.page.UiPageFragment;
import psdk.view.PDatePicker;

public class DatePickerPopup extends PopupWindow {

    /**
     * Null unless the fragment passed in implements DatePickerListener; both button listeners
     * check it before calling.
     */
    DatePickerListener listener;

    public DatePickerPopup(Activity activity, UiPageFragment fragment, DatePickerDialog.OnDateSetListener onDateSetListener, int mYear, int month, int day) {
        // Delegates with isDateSex false, so the OK button keeps the label from the layout.
        this(activity, fragment, onDateSetListener, mYear, month, day, false);
    }

    public DatePickerPopup(Activity activity, UiPageFragment fragment, DatePickerDialog.OnDateSetListener onDateSetListener, int mYear, int month, int day, boolean isDateSex) {
        super(activity.getLayoutInflater().inflate(LayoutRes.psdk_date_modify_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the window do not close it; closing happens through the buttons or the
        // full-screen root layout tap.
        setOutsideTouchable(false);
        if (fragment instanceof DatePickerListener) {
            listener = (DatePickerListener) fragment;
        }
        LinearLayout linearLayout = getContentView().findViewById(IdRes.ll_picker);
        TextView cancelText = getContentView().findViewById(IdRes.tv_cancel);
        TextView okText = getContentView().findViewById(IdRes.tv_sexy_ok);
        if (isDateSex) {
            okText.setText(activity.getString(PsdkStringRes.psdk_phone_my_account_save));
        }
        // The picker layout is inflated through an inflater cloned with the Holo Light theme, so
        // its widgets use that theme rather than the activity's.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        View datePickerView = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper).inflate(LayoutRes.psdk_fragment_date, null, false);
        PDatePicker datePicker = datePickerView.findViewById(IdRes.datePicker);
        datePicker.setDescendantFocusability(393216); // FOCUS_BLOCK_DESCENDANTS;
        // Sets the starting date before the view is added. The same picker instance goes to
        // DateOkClickListener, which reads the final date back from it.
        datePicker.updateDate(mYear, month, day);
        linearLayout.addView(datePickerView);
        cancelText.setOnClickListener(new CancelClickListener2(this));
        okText.setOnClickListener(new DateOkClickListener(this, onDateSetListener, datePicker));
        getContentView().findViewById(IdRes.root_layout).setOnClickListener(new DismissClickListener3(this));
    }

    public interface DatePickerListener {
        void onDatePicked(boolean saved);
    }
}
