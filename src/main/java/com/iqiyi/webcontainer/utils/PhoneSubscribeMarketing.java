/*
 * Subscribes the user to a marketing reminder, either by adding an event to the device calendar
 * or, when calendar access is not available, by sending a phone number to a server that notifies
 * by SMS. subscribeMarketing stores the event fields in instance state and validates them. It then
 * goes to addCalendarEvent if calendar permission is held, straight to the phone-number dialog if
 * a rejection was stored earlier, and otherwise to a permission prompt. Results go to the callback
 * as 10 after a calendar add, 11 when the server returns one of two accepted codes, and 12 on
 * failure.
 */
package com.iqiyi.webcontainer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.content.a_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.model.CalendarEvent;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import resources.web.values.LayoutIds;
import resources.web.values.StringIds;
import resources.web.values.ViewIds;

import java.util.regex.Pattern;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.CustomDialog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.ui.IPermissionsCallBack;
import org.velreren.context.QyContext;

public class PhoneSubscribeMarketing
{
    public static final int SUCCESS = 1;
    public static final int SUCCESS_BUT_DUPLICATION = 2;
    /**
     * Preference key in the "webview_sp" file. It is set to true when the system prompt is denied
     * and reset to false whenever subscribeMarketing finds the permission held; while it is true,
     * the calendar path is skipped.
     */
    public static final String SP_HAS_REJECTED_CALENDAR_PERMISSSION = "SP_HAS_REJECTED_CALENDAR_PERMISSSION";
    /**
     * Preference key holding the last phone number that passed validation on confirm, used to
     * prefill the input dialog.
     */
    public static final String SP_USER_PHONE_FOR_SUBSCRIBE = "SP_USER_PHONE_FOR_SUBSCRIBE";
    /**
     * Request code passed to checkPermissions; the permission result is acted on only when it
     * comes back with this same value.
     */
    public static final int REQUEST_CALENDAR_PERMISSION = 100;
    private final String TAG;
    private final String URL;
    private Activity mActivity;
    /**
     * The three time fields are in milliseconds, converted from the seconds strings passed to
     * subscribeMarketing; 0 means the input was missing or could not be parsed.
     */
    private long mAlertTime;
    private String mAllDay;
    private String mDescription;
    private long mEndTime;
    /**
     * Sent as the "interfaceCode" query parameter of the SMS request, and read only when the phone
     * dialog is confirmed, so a later subscribeMarketing call before that replaces it.
     */
    private String mInterfaceCode;
    private SubscribeResultCallback mResultCallback;
    private long mStartTime;
    private String mTitle;
    
    /**
     * The activity is cast to CommonWebView when calendar permission is requested, so that path
     * needs an activity of that type.
     */
    public PhoneSubscribeMarketing(final Activity mActivity, final SubscribeResultCallback mResultCallback) {
        this.TAG = "PhoneSubscribeMarketing";
        this.URL = "https://act.vip.example/api/process.action";
        this.mActivity = mActivity;
        this.mResultCallback = mResultCallback;
    }
    
    /**
     * Builds a CalendarEvent from the fields stored by subscribeMarketing and passes it to
     * CalendarUtils. The callback reports 12 with a toast on failure, and 10 with a dialog on
     * success, whether the event was new or already present.
     */
    private void addCalendarEvent() {
        DebugLog.log("PhoneSubscribeMarketing", "\u6dfb\u52a0\u6d3b\u52a8\u5230\u65e5\u5386-----\u5f00\u59cb");
        // The fields are read here at call time, so the event reflects the latest
        // subscribeMarketing call.
        final CalendarEvent calendarEvent = new CalendarEvent.Builder().setAllDay(this.mAllDay).setStartTime(this.mStartTime).setEndTime(this.mEndTime).setAlertTime(this.mAlertTime).setTitle(this.mTitle).setDescription(this.mDescription).createCalendarEvent();
        DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "\u5f85\u6dfb\u52a0\u7684CalendarEvent\uff1a", calendarEvent.toString() });
        CalendarUtils.addCalendarEvent(this.mActivity, calendarEvent, new AddCalendarEventCallback() {
            @Override
            public void onFailure(final String s) {
                DebugLog.log("PhoneSubscribeMarketing", "\u6dfb\u52a0\u6d3b\u52a8\u5230\u65e5\u5386-----\u5931\u8d25\uff01");
                DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "\u5931\u8d25\u4fe1\u606f\uff1a", s });
                // A calendar failure reports 12 and does not fall back to the SMS path.
                PhoneSubscribeMarketing.this.mResultCallback.onResult(12, null);
                ToastUtils.showResToast(QyContext.getAppContext(), StringIds.phone_calendar_event_add_failure);
            }
            
            @Override
            public void onSuccess(final int n) {
                // 1 means newly added, anything else means the event already existed
                if (n == 1) {
                    DebugLog.log("PhoneSubscribeMarketing", "\u6dfb\u52a0\u6d3b\u52a8\u5230\u65e5\u5386-----\u6210\u529f\uff01");
                    PhoneSubscribeMarketing.this.showAddSuccessDialog(PhoneSubscribeMarketing.this.mActivity.getResources().getString(StringIds.phone_calendar_event_add_sucsess));
                    PhoneSubscribeMarketing.this.mResultCallback.onResult(10, null);
                }
                else {
                    DebugLog.log("PhoneSubscribeMarketing", "\u5df2\u7ecf\u65e5\u5386\u9884\u7ea6\u8fc7\u4e86\uff01");
                    // The already-existing path shows the dialog and reports 10, as the event is
                    // in the calendar.
                    PhoneSubscribeMarketing.this.showAddSuccessDialog(PhoneSubscribeMarketing.this.mActivity.getResources().getString(StringIds.phone_has_subscribed));
                    PhoneSubscribeMarketing.this.mResultCallback.onResult(10, null);
                }
            }
        });
    }
    
    // seconds to milliseconds
    private long convertTimeFormat(final String s) {
        // Null, empty or non-numeric input gives 0, which validation then rejects. For example,
        // "90" becomes 90000.
        try {
            return Long.parseLong(s) * 1000L;
        }
        catch (NumberFormatException ex) {
            return 0L;
        }
    }
    
    /**
     * Runtime permissions exist only from API 23, so older versions return true without checking.
     * On 23 and above a null context returns false.
     */
    private boolean hasCalendarPermission(final Context context) {
        DebugLog.log("PhoneSubscribeMarketing", "\u9996\u5148\u68c0\u67e5\u65e5\u5386\u6743\u9650");
        boolean b = true;
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (context == null) {
            return false;
        }
        // The result stays true only when both the READ and the WRITE check return 0; if either
        // returns anything else, the calendar path is not taken.
        if (a_2.a(context, "android.permission.READ_CALENDAR") != 0 || a_2.a(context, "android.permission.WRITE_CALENDAR") != 0) {
            b = false;
        }
        return b;
    }
    
    /**
     * Requires an activity, a non-empty title, all three times above 0, start no later than end,
     * and alert no later than start. For example, start 1000 s, end 2000 s and alert 900 s pass,
     * while alert 1100 s fails. The all-day flag and the description are not checked.
     */
    private boolean ifParameterValid() {
        if (this.mActivity != null && !TextUtils.isEmpty(this.mTitle) && this.mStartTime > 0L && this.mEndTime > 0L && this.mAlertTime > 0L && this.mStartTime <= this.mEndTime && this.mAlertTime <= this.mStartTime) {
            DebugLog.log("PhoneSubscribeMarketing", "H5\u4f20\u5165\u7684\u53c2\u6570\u5408\u6cd5");
            return true;
        }
        DebugLog.log("PhoneSubscribeMarketing", "H5\u4f20\u5165\u7684\u53c2\u6570\u4e0d\u5408\u6cd5\uff01");
        return false;
    }
    
    /**
     * The pattern must match the whole string, and "*" lets the empty string match as well, so
     * isPhoneNumValid rejects empty input with its own check. Only ASCII 0-9 are accepted.
     */
    private boolean isOnlyDigital(final String s) {
        return Pattern.compile("[0-9]*").matcher(s).matches();
    }
    
    /**
     * Valid means exactly 11 ASCII digits: "12345678901" passes, while "1234567890" (10 digits)
     * and "1234567890a" fail.
     */
    private boolean isPhoneNumValid(final String s) {
        return !StringUtils.isEmpty(s) && s.length() == 11 && this.isOnlyDigital(s);
    }
    
    /**
     * Only opens the phone-number dialog; the server request is sent later, after a valid number
     * is confirmed there.
     */
    private void notifyUserBySMS() {
        DebugLog.log("PhoneSubscribeMarketing", "\u8d70\u77ed\u4fe1\u901a\u77e5\u903b\u8f91");
        this.showPhoneNumInputDialog();
    }
    
    /**
     * Reads "code", "msg" and data.ruleId from the reply; msg and ruleId are only logged. "A00000"
     * and "Q00382" both report 11 and differ only in the dialog text. Any other code, including a
     * missing one, reports 12 with that code and shows a failure toast.
     */
    private void parseResponse(final JSONObject jsonObject) {
        final String code = JsonUtil.readString(jsonObject, "code");
        final String msg = JsonUtil.readString(jsonObject, "msg");
        final String ruleId = JsonUtil.readString(JsonUtil.readObj(jsonObject, "data"), "ruleId");
        DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "onResponse # code-->", code });
        DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "onResponse # msg-->", msg });
        DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "onResponse # ruleId-->", ruleId });
        if (StringUtils.equals(code, "A00000")) {
            // Here the callback runs before the dialog is shown, which is the reverse of the order
            // in addCalendarEvent.
            this.mResultCallback.onResult(11, code);
            this.showAddSuccessDialog(this.mActivity.getResources().getString(StringIds.phone_calendar_event_add_sucsess));
        }
        else if (StringUtils.equals(code, "Q00382")) {
            this.mResultCallback.onResult(11, code);
            this.showAddSuccessDialog(this.mActivity.getResources().getString(StringIds.phone_has_subscribed));
        }
        else {
            this.mResultCallback.onResult(12, code);
            ToastUtils.showResToast(this.mActivity, StringIds.phone_calendar_event_add_failure);
        }
    }
    
    private void requestNotifyUserBySMS(final String s) {
        // The phone number is sent as the "uid" query parameter, next to interfaceCode, in an HTTPS
        // GET.
        final HttpRequest request = new HttpRequest.Builder<JSONObject>().url("https://act.vip.example/api/process.action").method(HttpRequest.Method.GET).addParam("interfaceCode", this.mInterfaceCode).addParam("uid", s).genericType(JSONObject.class).build();
        DebugLog.logParts("PhoneSubscribeMarketing", new Object[] { "\u8425\u9500\u540e\u53f0URL\uff1a", request.getUrl() });
        request.sendRequest(new INetworkCallback<JSONObject>() {
            @Override
            public void onErrorResponse(final Exception ex) {
                // A network error reports 12 without a code, because no reply body exists to read
                // one from.
                PhoneSubscribeMarketing.this.mResultCallback.onResult(12, null);
                ToastUtils.showResToast(PhoneSubscribeMarketing.this.mActivity, StringIds.phone_calendar_event_add_failure);
                DebugLog.log("PhoneSubscribeMarketing", ex.getMessage());
            }
            
            @Override
            public void onResponse(final JSONObject jsonObject) {
                DebugLog.log("PhoneSubscribeMarketing", "\u8bf7\u6c42\u8425\u9500\u540e\u53f0\u6210\u529f\uff01");
                PhoneSubscribeMarketing.this.parseResponse(jsonObject);
            }
        });
    }
    
    /**
     * Shows a message with a single confirm button that only dismisses the dialog; no result is
     * reported from here.
     */
    private void showAddSuccessDialog(final String s) {
        new CustomDialog.Builder(this.mActivity).setMessage(s).setPositiveButton(StringIds.phone_affirm_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        }).show();
    }
    
    /**
     * Prefills the saved number only if it is still valid and places the cursor at its end. On
     * confirm, an invalid number only shows a toast and the dialog is not dismissed here. A valid
     * number is saved, the dialog is dismissed, and the request is sent. Cancel only dismisses, so
     * no result reaches the callback on that path.
     */
    private void showPhoneNumInputDialog() {
        final View view = LayoutInflater.from(this.mActivity).inflate(LayoutIds.dialog_input_phone_num, null);
        final EditText editText = (EditText)view.findViewById(ViewIds.phone_num_edittext);
        final String savedPhone = SharedPreferencesFactory.getString(QyContext.getAppContext(), "SP_USER_PHONE_FOR_SUBSCRIBE", "", "webview_sp");
        if (this.isPhoneNumValid(savedPhone)) {
            editText.setText(savedPhone);
            editText.requestFocus();
            editText.setSelection(savedPhone.length());
        }
        final Dialog dialog = new CustomDialog.Builder(this.mActivity).setCustomView(view).setPositiveButton(StringIds.phone_affirm_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                final String phoneNum = editText.getText().toString();
                if (!PhoneSubscribeMarketing.this.isPhoneNumValid(phoneNum)) {
                    ToastUtils.showResToast(PhoneSubscribeMarketing.this.mActivity, StringIds.phone_phone_num_is_invalid);
                }
                else {
                    // The number is saved before the request is sent, so it prefills the dialog
                    // next time even if the request fails.
                    SharedPreferencesFactory.putString(QyContext.getAppContext(), "SP_USER_PHONE_FOR_SUBSCRIBE", phoneNum, "webview_sp");
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    PhoneSubscribeMarketing.this.requestNotifyUserBySMS(phoneNum);
                }
            }
        }).setNegativeButton(StringIds.phone_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                DebugLog.log("PhoneSubscribeMarketing", "\u53d6\u6d88\u8f93\u5165\u624b\u673a\u53f7");
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        }).create();
        // The keyboard is asked for once the dialog is showing; showSoftKeyboard does nothing
        // unless some view in the activity has focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                PhoneSubscribeMarketing.this.showSoftKeyboard(PhoneSubscribeMarketing.this.mActivity);
            }
        });
        dialog.show();
    }
    
    /**
     * The same string is used for both title and message. Allow dismisses the prompt and asks the
     * system for both calendar permissions with request code 100. Deny goes to the SMS path
     * without storing a rejection, so this prompt appears again on the next subscription.
     */
    private void showRequestCalendarPermissionDialog() {
        new CustomDialog.Builder(this.mActivity).setTitle(StringIds.phone_iqiyi_want_to_access_calendar).setMessage(StringIds.phone_iqiyi_want_to_access_calendar).setPositiveButton(StringIds.phone_allow_permission_request, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                ((CommonWebView)PhoneSubscribeMarketing.this.mActivity).checkPermissions(100, new String[] { "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" }, new IPermissionsCallBack() {
                    @Override
                    public void onRequestPermissionsResult(final String[] permissions, final int[] grantResults, final int requestCode) {
                        // If fewer than two permission or result entries come back, the outcome
                        // cannot be judged, so the SMS path is taken.
                        if (permissions.length < 2 || grantResults.length < 2) {
                            DebugLog.log("PhoneSubscribeMarketing", "onRequestPermissionsResult invalid\uff0c\u8d70\u77ed\u4fe1\u901a\u77e5\u903b\u8f91");
                            PhoneSubscribeMarketing.this.notifyUserBySMS();
                            return;
                        }
                        if (requestCode == 100) {
                            // Both entries must be 0 to add the event. Any other result stores the
                            // rejection flag, so later subscriptions skip the prompt and go
                            // straight to SMS.
                            if (grantResults[0] == 0 && grantResults[1] == 0) {
                                DebugLog.log("PhoneSubscribeMarketing", "\u7528\u6237\u6388\u4e88\u65e5\u5386\u8bfb\u5199\u6743\u9650");
                                PhoneSubscribeMarketing.this.addCalendarEvent();
                            }
                            else {
                                DebugLog.log("PhoneSubscribeMarketing", "\u7528\u6237\u62d2\u7edd\u6388\u4e88\u65e5\u5386\u6743\u9650");
                                SharedPreferencesFactory.putBoolean(QyContext.getAppContext(), "SP_HAS_REJECTED_CALENDAR_PERMISSSION", true, "webview_sp");
                                PhoneSubscribeMarketing.this.notifyUserBySMS();
                            }
                        }
                    }
                });
            }
        }).setNegativeButton(StringIds.phone_forBid_permission_request, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                DebugLog.log("PhoneSubscribeMarketing", "\u53d6\u6d88\u6743\u9650\u8bf7\u6c42");
                PhoneSubscribeMarketing.this.notifyUserBySMS();
            }
        }).show();
    }
    
    /**
     * Returns early when no view in the activity has focus, because both keyboard calls act on
     * that focused view or window.
     */
    private void showSoftKeyboard(final Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(activity.getCurrentFocus(), 2);
            inputMethodManager.toggleSoftInput(0, 2);
        }
    }
    
    /**
     * Times are passed as strings in seconds. The fields are stored first, because every later
     * step, including the asynchronous ones, reads them from instance state. For example,
     * startTime "1000", endTime "2000" and alertTime "900" become 1000000, 2000000 and 900000 ms,
     * pass validation, and then lead to one of the three branches below.
     */
    public void subscribeMarketing(final String mInterfaceCode, final String mAllDay, final String startTime, final String endTime, final String alertTime, final String mTitle, final String mDescription) {
        this.mInterfaceCode = mInterfaceCode;
        this.mAllDay = mAllDay;
        this.mStartTime = this.convertTimeFormat(startTime);
        this.mEndTime = this.convertTimeFormat(endTime);
        this.mAlertTime = this.convertTimeFormat(alertTime);
        this.mTitle = mTitle;
        this.mDescription = mDescription;
        // Invalid parameters end the flow at once with a toast and result 12; no permission check
        // or dialog follows.
        if (!this.ifParameterValid()) {
            ToastUtils.showResToast(this.mActivity, StringIds.phone_calendar_event_add_failure);
            this.mResultCallback.onResult(12, null);
            return;
        }
        if (this.hasCalendarPermission(this.mActivity)) {
            DebugLog.log("PhoneSubscribeMarketing", "\u6709\u65e5\u5386\u6743\u9650");
            // Clears any earlier rejection while permission is held, so that if it is revoked
            // later the user is prompted again instead of being sent to SMS.
            SharedPreferencesFactory.putBoolean(QyContext.getAppContext(), "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp");
            this.addCalendarEvent();
        }
        else if (SharedPreferencesFactory.getBoolean(this.mActivity, "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp")) {
            DebugLog.log("PhoneSubscribeMarketing", "\u7528\u6237\u62d2\u7edd\u8fc7\u65e5\u5386\u6743\u9650\uff0c\u76f4\u63a5\u77ed\u4fe1\u63d0\u9192");
            this.notifyUserBySMS();
        }
        else {
            DebugLog.log("PhoneSubscribeMarketing", "\u6ca1\u6709\u65e5\u5386\u6743\u9650\uff0c\u5f39\u51fa\u6743\u9650\u8bf7\u6c42\u5f39\u6846");
            this.showRequestCalendarPermissionDialog();
        }
    }
    
    /**
     * onSuccess receives 1 for a newly added event and another value when the event already
     * existed; onFailure receives a message that is only logged.
     */
    public interface AddCalendarEventCallback
    {
        void onFailure(final String p0);
        
        void onSuccess(final int p0);
    }
}
