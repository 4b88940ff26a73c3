/*
 * Shows a dialog for picking a birthday and saving it to the account. onCreateDialog inflates the
 * layout, starts the picker on today's date and wires the save button. On save, checkBirthday
 * rejects future dates and stores the choice in birthTimestamp, which updatePersonalInfo then
 * sends. A "success" reply updates the current user, clears the need-birth flag and finishes the
 * activity; other replies show a toast or a confirm dialog.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.exui.R;

import java.util.Calendar;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class LiteBirthUI extends LiteBaseFragment {
    public static final String TAG = "LiteBirthUI";

    private TextView titleView;
    private ImageView closeButton;
    private CustomDatePicker datePicker;
    private TextView saveButton;
    private View contentView;
    private Calendar today;
    private String birthTimestamp;

    public static void show(FragmentActivity activity) {
        new LiteBirthUI().show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * The inflater is cloned with a Holo Light themed context, so the inflated widgets, the date
     * picker included, take that theme whatever the activity's theme is.
     */
    protected View getContentView() {
        ContextThemeWrapper context = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(mActivity);
        LayoutInflater inflater = localInflater.cloneInContext(context);
        return inflater.inflate(R.layout.psdk_half_info_birth, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getContentView();
        titleView = (TextView) contentView.findViewById(R.id.psdk_half_info_title);
        closeButton = (ImageView) contentView.findViewById(R.id.psdk_half_info_close);
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.psdk_half_info_datepicker);
        saveButton = (TextView)contentView.findViewById(R.id.psdk_half_info_save);

        titleView.setText(R.string.psdk_half_info_select_birth_title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // Keeps the picker's inner fields from taking focus, so a date is chosen through the
        // picker's controls rather than typed.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // today is captured once, when the dialog is built; picking that same date disables save,
        // and any other date enables it.
        today = Calendar.getInstance();
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                if(year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && dayOfMonth == today.get(Calendar.DAY_OF_MONTH)){
                    saveButton.setEnabled(false);
                } else{
                    saveButton.setEnabled(true);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBirthday()){
                    showLoading();
                    // birthTimestamp goes in the fourth argument; every other field is passed as
                    // an empty string.
                    PassportExtraApi.updatePersonalInfo("", "", "", birthTimestamp, "", "", "", "",
                            "", "", "", new ICallback<String>(){

                                @Override
                                public void onSuccess(String response) {
                                    handleUpdateResult(response);
                                }

                                @Override
                                public void onFailed(Object object) {
                                    // The reply can arrive after the fragment has been detached;
                                    // isAdded() skips all UI work in that case.
                                    if(isAdded()){
                                        dismissLoading();
                                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                                    }
                                }

                                public void handleUpdateResult(String response){
                                    if(!isAdded()){
                                        return;
                                    }
                                    dismissLoading();
                                    if(!TextUtils.isEmpty(response) && response.equals("success")){
                                        // Update UserInfo
                                        UserInfo userInfo = PL.cloneUserInfo();
                                        // The birthday is set on the user info returned by
                                        // PL.cloneUserInfo(), which is then installed with
                                        // setCurrentUser.
                                        userInfo.getLoginResponse().birthday = birthTimestamp;
                                        PL.setCurrentUser(userInfo);
                                        PToast.toast(mActivity, R.string.psdk_half_info_save_success);
                                        finishWithSavedBirth();
                                    } else {
                                        // For a reply such as "P00181#text", substring(index + 1)
                                        // shows "text". With no '#', indexOf returns -1 and the
                                        // whole reply is shown.
                                        if(response != null && response.startsWith("P00181")){
                                            int index = response.indexOf("#");
                                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, response.substring(index + 1), null);
                                        } else {
                                            PToast.toast(mActivity, R.string.psdk_half_info_save_failed);
                                        }
                                    }
                                }
                            });
                }
            }
        });
        return createDialog(contentView);
    }

    // Rejects future dates and stores the selected date as a timestamp
    private boolean checkBirthday(){
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // Checks against a fresh Calendar, not today, one field at a time: a later year fails; in
        // the current year a later month fails; in the current month a later day fails. Each
        // failure shows its own toast.
        Calendar now = Calendar.getInstance();
        if(year > now.get(Calendar.YEAR)){
            PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
            return false;
        } else if (year == now.get(Calendar.YEAR)){
            if(month > now.get(Calendar.MONTH)){
                PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
                return false;
            } else if (month == now.get(Calendar.MONTH)){
                if(day > now.get(Calendar.DAY_OF_MONTH)){
                    PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
                    return false;
                }
            }
        }

        String savedMonth;
        // Picker months are zero-based, so one is added, and months before October are
        // zero-padded: month 2 gives "03" and month 9 gives "10". The day is not padded, so 5
        // March 2000 becomes "2000-03-5".
        if (month < 9) {
            savedMonth = "0" + (month + 1);
        } else {
            savedMonth = "" + (month + 1);
        }

        String result = year + "-" + savedMonth + "-" + day;
        // Kept as text, because it is sent in the request and written into the user info.
        birthTimestamp = String.valueOf(EditInfoUtils.convertDateToTimestamp(result));
        return true;
    }
    private void finishWithSavedBirth(){
        PassportSpUtils.setNeedBirth(false);
        finishActivity();
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back calls finishActivity(), as a successful save does; the close button calls
        // mActivity.finish() directly.
        finishActivity();
    }
}
