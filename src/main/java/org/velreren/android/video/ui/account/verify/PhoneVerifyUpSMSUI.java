/*
 * Drives an upstream-SMS verification page: it fetches a service number, message text and token,
 * shows them, lets the user send that message from the device's SMS app, then confirms the message
 * either by polling or by one verify-center call, and continues the flow that actionCode selects.
 * requestUpSmsInfo fills serviceNum, smsContent and upToken. Tapping send launches the SMS app and
 * sets pendingSmsCheck, so checking starts in onResume; the check button starts it after a confirm
 * dialog. Without inspectFlag, a Timer polls checkUpSmsStatus on its own thread and reports to the
 * main thread through SMSHandler, and checkingSms, cleared through finishChecking, lets only one
 * result through. A success leads to SMS-code verification, device verification or an auth-token
 * login, and failures end in onSendMessageFail or the error layout.
 */
package org.velreren.android.video.ui.account.verify;

import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.CountdownDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

public class PhoneVerifyUpSMSUI extends AccountBaseUIPage implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneVerifyUpSMSUI";

    private RelativeLayout mainLayout;
    private RelativeLayout errorLayout;

    private TextView phoneNumberText;
    private TextView phoneNumberText2;
    private TextView phoneNumberText3;

    private TextView checkButton;
    private TextView sendButton;
    private TextView endTip;

    private ProblemsDialog problemsDialog;

    private String areaCode;
    private String phoneNumber;
    private String hiddenPhoneNum;
    private boolean inspectFlag;
    private boolean fromSecondInspect;
    private String email;
    private int actionCode;
    /**
     * Code string returned by a successful status poll; it is later passed to the verify and login
     * calls.
     */
    private String smsCode;
    /**
     * Token from loginOrRegisterBySms, exchanged for a login in loginByAuth.
     */
    private String authCode;

    private LoadingProgressDialog loadingDialog;
    private CountdownDialog countdownDialog;

    private SMSHandler smsHandler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of polls allowed before the timer reports failure. With the 5000 ms period and a
     * value of 6, checks run at 0, 5, 10, 15, 20 and 25 seconds, and the run at 30 seconds reports
     * failure, which matches the 30 set on the countdown dialog.
     */
    private int maxCheckCount = 6;
    /**
     * Timer runs so far in the current polling round; startSmsCheck resets it to 0.
     */
    private int pollCount = 0;

    /**
     * Set after the SMS app is launched, so the check starts when this page resumes, that is, once
     * the user comes back.
     */
    private boolean pendingSmsCheck = false;
    /**
     * True while a polling round is active. startSmsCheck won't start another round while it is
     * set, and finishChecking clears it so that only the first of timeout or success gets
     * reported.
     */
    private boolean checkingSms = false;

    /**
     * Filled by the info request: upToken goes with each status poll, smsContent is the message
     * body and serviceNum the recipient of the SMS the user must send.
     */
    String upToken;
    String smsContent;
    String serviceNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sms_send_message;
    }

    /**
     * Carries polling results from the Timer thread to the thread that built it, which is the main
     * thread since it is made in onViewCreated. A what of -1 means success, and any other value
     * means failure. The weak reference lets the page be collected while messages are still
     * pending, and once it is gone, incoming messages do nothing.
     */
    private static class SMSHandler extends Handler {
        private WeakReference<PhoneVerifyUpSMSUI> activityRef;

        public SMSHandler(PhoneVerifyUpSMSUI phoneVerifyUpSMSUI) {
            activityRef = new WeakReference<>(phoneVerifyUpSMSUI);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSMSUI phoneVerifyUpSMSUI = activityRef.get();
            if (phoneVerifyUpSMSUI != null) {
                switch (msg.what) {
                    case -1:
                        phoneVerifyUpSMSUI.onSendMessageSuccess();
                        break;
                    case 1:
                        phoneVerifyUpSMSUI.onSendMessageFail(null);
                        break;
                    default:
                        phoneVerifyUpSMSUI.onSendMessageFail(null);
                        break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mainLayout = (RelativeLayout) v.findViewById(R.id.sms_main_layout);
        errorLayout = (RelativeLayout) v.findViewById(R.id.sms_error_layout);
        phoneNumberText = (TextView) v.findViewById(R.id.sms_bind_phone_number);
        phoneNumberText2 = (TextView) v.findViewById(R.id.sms_bind_phone_number2);
        phoneNumberText3 = (TextView) v.findViewById(R.id.sms_bind_phone_number3);
        sendButton = (TextView) v.findViewById(R.id.sms_bind_phone_send);
        checkButton = (TextView) v.findViewById(R.id.sms_bind_phone_check);
        endTip = (TextView) v.findViewById(R.id.sms_end_tip);
        errorLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        endTip.setOnClickListener(this);

        // A fresh page takes its arguments from the activity's transform data, and a recreated
        // page takes them from the saved state.
        if (savedInstanceState == null) {
            bindActivity();
        } else {
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            actionCode = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
        }
        // Runs on both branches, so the SMS details, which onSaveInstanceState doesn't keep, are
        // fetched again after recreation.
        requestUpSmsInfo();

        initHandlerAndTimer();

        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", actionCode);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        if (actionCode == 10) {
            return "al_hriskupsms";
        } else if (actionCode == 4) {
            return "sl_upsms";
        } else if (actionCode == 9) {
            if (LoginFlow.get().isThirdpartyLogin()) {
                return "ol_verification_upsms";
            } else if (LoginFlow.get().isPwdLogin()) {
                return "al_verification_upsms";
            } else {
                return "verification_upsms";
            }
        } else if (actionCode == 3) {
            return "psprt_xsbupsms";
        }
        return "upsms";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before checking so that later resumes don't start another round.
        if (pendingSmsCheck) {
            pendingSmsCheck = false;
            startSmsCheck();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release task resource
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // release resource
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void bindActivity() {
        final Object data = mActivity.getTransformData();
        // The instanceof check means missing or non-Bundle transform data leaves the fields at
        // their defaults.
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            areaCode = bundle.getString("areaCode", "");
            phoneNumber = bundle.getString("phoneNumber", "");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            actionCode = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
        }
    }

    private void requestUpSmsInfo() {
        // Transform data is read again here, so its values override whatever bindActivity or the
        // saved state set.
        final Bundle data = (Bundle) mActivity.getTransformData();
        if (data != null) {
            this.areaCode = data.getString("areaCode");
            this.phoneNumber = data.getString("phoneNumber");
            this.actionCode = data.getInt("page_action_vcode");
            this.inspectFlag = data.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = data.getBoolean("from_second_inspect");
        }
        // Without an area code or a phone number, no request is made and only the error layout
        // shows.
        if (PsdkUtils.isEmpty(this.areaCode) || PsdkUtils.isEmpty(this.phoneNumber)) {
            showErrorLayout();
            return;
        }

        // A detached page can't show the loading bar or read its resources, so it stops here.
        if (!isAdded()) {
            return;
        }

        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        // Handles the non-inspect response. Only code A00000, with non-empty serviceNum, content
        // and upToken inside data, shows the SMS info; anything else shows the error layout. The
        // loading bar is dismissed on each outcome while the page is attached.
        ICallback<JSONObject> infoCb = new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                parseVerifyInfo(data);
            }

            @Override
            public void onFailed(JSONObject data) {
                if (isAdded()) {
                    showErrorLayout();
                    mActivity.dismissLoadingBar();
                }
            }

            public void parseVerifyInfo(JSONObject data) {
                if (!isAdded()) {
                    return;
                }

                if (data != null && "A00000".equals(data.optString("code"))) {
                    JSONObject obj = null;
                    try {
                        // A missing data object is only logged, so the three fields keep their
                        // previous values for the check below.
                        obj = data.getJSONObject("data");
                    } catch (JSONException e) {
                        PassportLog.d(PAGE_TAG, "getJSONObject:%s", e.getMessage());
                    }
                    if (obj != null) {
                        serviceNum = obj.optString("serviceNum");
                        smsContent = obj.optString("content");
                        upToken = obj.optString("upToken");
                    }

                    if (PsdkUtils.isEmpty(serviceNum) || PsdkUtils.isEmpty(smsContent)
                            || PsdkUtils.isEmpty(upToken)) {
                        showErrorLayout();
                        mActivity.dismissLoadingBar();
                        return;
                    }

                    showSmsInfo();
                } else {
                    showErrorLayout();
                }
                mActivity.dismissLoadingBar();
            }
        };

        // The inspect path uses the verify-center init call instead, with the same rule that all
        // three values must be non-empty before the info is shown.
        if (inspectFlag) {
            maxCheckCount = 5;
            PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback<VerifyCenterInitResult>() {
                @Override
                public void onSuccess(VerifyCenterInitResult initResult) {
                    onInitResult(initResult);
                }

                @Override
                public void onFailed(VerifyCenterInitResult initResult) {
                    if (isAdded()) {
                        showErrorLayout();
                        mActivity.dismissLoadingBar();
                    }
                }

                void onInitResult(VerifyCenterInitResult initResult) {
                    if (!isAdded()) {
                        return;
                    }

                    serviceNum = initResult.getServiceNum();
                    smsContent = initResult.getContent();
                    upToken = initResult.getToken();

                    if (PsdkUtils.isEmpty(serviceNum) || PsdkUtils.isEmpty(smsContent) || PsdkUtils.isEmpty(upToken)) {
                        showErrorLayout();
                        mActivity.dismissLoadingBar();
                    } else {
                        showSmsInfo();
                        mActivity.dismissLoadingBar();
                    }
                }
            });
        } else {
            PassportApi.getUpSmsInfo(getRequestType(), phoneNumber, areaCode, infoCb);
        }
    }

    /**
     * Must run before any polling, since startSmsCheck and the timer task use smsHandler, timer
     * and countdownDialog.
     */
    private void initHandlerAndTimer() {
        smsHandler = new SMSHandler(this);
        // Keeps an existing Timer rather than starting a second timer thread.
        if (timer == null) {
            timer = new Timer();
        }
        initDialogs();
    }

    /**
     * Reads and clears checkingSms as one step. It is synchronized because the timer's timeout
     * path and the status callback can both call it, and only the caller that sees true goes on to
     * report.
     */
    private synchronized boolean finishChecking() {
        boolean wasChecking = checkingSms;
        checkingSms = false;
        return wasChecking;
    }

    private void initDialogs() {
        loadingDialog = new LoadingProgressDialog(mActivity);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, back included, together with setCancelable(false), keeps the
        // checking dialog up until code dismisses it.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        loadingDialog.setDisplayedText(getString(R.string.psdk_sms_checking_message));
        countdownDialog = new CountdownDialog(mActivity);
        // 30 seconds matches the polling window: runs from 0 to 25 seconds check the status, and
        // the run at 30 seconds reports failure when maxCheckCount is 6.
        countdownDialog.setCountdownNum(30);
        countdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    private String getFormattedPhoneNumber() {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
    }

    /**
     * Switches from the error layout to the main layout and fills three lines: the phone text from
     * AccountFlowHelper.maskPhoneNumber, the message text and the service number. Each value is
     * inserted into a string resource and rendered with Html.fromHtml.
     */
    final void showSmsInfo() {
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        String phone = getFormattedPhoneNumber();
        String cmd1 = String.format(getString(R.string.psdk_sms_bind_phone_number), phone);
        String cmd2 = String.format(getString(R.string.psdk_sms_bind_phone_number2), smsContent);
        String cmd3 = String.format(getString(R.string.psdk_sms_bind_phone_number3), serviceNum);
        phoneNumberText.setText(Html.fromHtml(cmd1));
        phoneNumberText2.setText(Html.fromHtml(cmd2));
        phoneNumberText3.setText(Html.fromHtml(cmd3));
    }

    final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Shared failure handling for SMS-code verification; subclasses supply onSuccess. A failure
     * records the code against the page name and goes through onSendMessageFail. A network error
     * resets both buttons so they can be tapped again and shows the error layout.
     */
    abstract class VerificationRequsetCb implements RequestCallback {
        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                PassportPingback.append(getRpage(), code);
                onSendMessageFail(code);
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                sendButton.setSelected(false);
                checkButton.setSelected(false);
                PassportPingback.click("psprt_timeout", getRpage());
                showErrorLayout();
            }
        }
    }

    /**
     * With inspectFlag, one verify-center call replaces polling. Otherwise a round starts only if
     * none is running: the countdown shows, the counter resets, and a fresh TimerTask is built,
     * because a TimerTask can't be scheduled twice. The task runs at once and then every 5000 ms.
     */
    private void startSmsCheck() {
        if (inspectFlag) {
            verifyCenterVerify();
        } else {
            if (!checkingSms) {
                countdownDialog.show();
                pollCount = 0;
                initTimerTask();
                checkingSms = true;
                timer.schedule(timerTask, 0, 5000);
            }
        }
    }

    /**
     * Sends the encrypted phone number. Success and failure alike lead to onVerifyFinished, which
     * picks the next step from actionCode, while a network error only shows a toast and hides the
     * loading bar.
     */
    private void verifyCenterVerify() {
        if (isAdded()) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            RequestCallback requestCallback = new RequestCallback() {
                @Override
                public void onSuccess() {
                    onVerifyFinished();
                }

                @Override
                public void onFailed(String code, String msg) {
                    onVerifyFinished();
                }

                @Override
                public void onNetworkError() {
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    mActivity.dismissLoadingBar();
                }
            };
            PassportApi.verifyCenterVerify(PsdkEncrypt.encrypt(phoneNumber), requestCallback);
        }
    }

    /**
     * Runs on the main thread via SMSHandler after a poll has stored smsCode. Action 9 verifies
     * the code and then runs normalVerify, action 3 verifies the device and logs in, and any other
     * code logs in or registers by SMS and then by auth token.
     */
    public void onSendMessageSuccess() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        if (actionCode == 9) {
            verifySmsCode2();
        } else if (actionCode == 3) {
            verifyDeviceAndLogin2();
        } else {
            showLoadingAndLogin();
        }
    }

    private void verifyDeviceAndLogin2() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Each result is forwarded to loginCallback, the same handling that loginByAuth uses.
        RegisterManager.getInstance().verifyDeviceAndLogin(areaCode, phoneNumber, smsCode, new RequestCallback() {
            @Override
            public void onSuccess() {
                loginCallback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                loginCallback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                loginCallback.onNetworkError();
            }
        });
    }

    private void verifySmsCode2() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RegisterManager.getInstance().verifySmsCode(areaCode, smsCode, phoneNumber, getRequestType(), new VerificationRequsetCb() {
            @Override
            public void onSuccess() {
                normalVerify();
            }
        });
    }

    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Codes starting with P00182 or P00180 carry text after a '#', which is shown in a
     * remote-switch dialog: for example, code#text shows text. Without a '#', indexOf gives -1, so
     * substring(0) shows the whole code. Any other failure, including the null sent on timeout,
     * shows a tip whose OK resets both buttons, records a non-null code and fetches the SMS info
     * again.
     */
    public void onSendMessageFail(String errorCode) {
        dismissDialogs();
        if (!TextUtils.isEmpty(errorCode) && (errorCode.startsWith("P00182") || errorCode.startsWith("P00180"))) {
            int index = errorCode.indexOf("#");
            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errorCode.substring(index + 1), null);
        } else {
            ConfirmDialog.showConsumeBackKey(mActivity, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendButton.setSelected(false);
                    checkButton.setSelected(false);
                    if (errorCode != null) {
                        PassportPingback.append(getRpage(), errorCode, "1/1");
                    }
                    requestUpSmsInfo();
                }
            });
        }
    }

    /**
     * Each run counts one poll. While pollCount is at most maxCheckCount it fires a status check;
     * the first run beyond that, the 7th with a limit of 6, ends the round as a failure by sending
     * what 1 and cancelling itself. finishChecking blocks that report if a success has already
     * claimed the round.
     */
    public void initTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                pollCount++;
                if (pollCount > maxCheckCount) {
                    if (finishChecking()) {
                        Message msg = new Message();
                        msg.what = 1;
                        smsHandler.sendMessage(msg);
                        this.cancel();
                        PassportLog.d(PAGE_TAG, "check message finish");
                    }
                } else {
                    PassportLog.d(PAGE_TAG, "check message");
                    checkUpSmsStatus();
                }
            }

        };
    }

    /**
     * Asks the server whether the user's SMS has arrived, passing the request type as text, the
     * encrypted phone number, the area code and upToken. A failed poll is only logged, and the
     * next timer run tries again. On success, the returned string becomes smsCode, and
     * finishChecking makes sure only one of success or timeout is reported before the task is
     * cancelled.
     */
    private void checkUpSmsStatus() {
        PassportApi.checkUpSmsStatus(getRequestType() + "", PsdkEncrypt.encrypt(phoneNumber), areaCode, "1",
                upToken, new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        onStatusSuccess(data);
                    }

                    @Override
                    public void onFailed(String data) {
                        PassportLog.d(PAGE_TAG, "check message fail");
                    }

                    void onStatusSuccess(String data) {
                        if (finishChecking()) {
                            smsCode = data;
                            Message msg = new Message();
                            msg.what = -1;
                            smsHandler.sendMessage(msg);
                            timerTask.cancel();
                            timerTask = null;
                            PassportLog.d(PAGE_TAG, "check message success");
                        }
                    }
                });
    }

    /**
     * when finish verify code then
     */
    private void onVerifyFinished() {
        // Only action codes 8, 11, 6, 7 and 2 have a next step here. 8 and 11 open the password
        // page, 6 goes to the main-device logic, and 7 and 2 either try the bind or change through
        // InspectBizUtils after a second inspection, or open the change-phone or bind-phone page.
        if (actionCode == 8 || actionCode == 11) {
            mActivity.dismissLoadingBar();

            openModifyPwdPage();

        } else if (actionCode == 6) {
            InspectBizUtils.setOrChangeMainDevice(mActivity, hiddenPhoneNum, actionCode, phoneNumber, areaCode, email, false, getRpage());
        } else if (actionCode == 7 || actionCode == 2) {
            if (fromSecondInspect) {
                InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, hiddenPhoneNum, phoneNumber, areaCode, actionCode, false, getRpage());
            } else {
                mActivity.dismissLoadingBar();

                if (actionCode == 7) {
                    openChangePhonePage();
                } else if (actionCode == 2) {
                    openBindPhonePage();
                }
            }
        }
    }

    private void openBindPhonePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void openChangePhonePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Passes on the current action code, phone number and area code with the inspect flag set,
     * replacing this page rather than opening a new one on top.
     */
    private void openModifyPwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", actionCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }


    /**
     * Maps the action code to the request type that the passport calls take.
     */
    private int getRequestType() {
        return RequestTypeMapper.getRequestType(actionCode);
    }

    private void showLoadingAndLogin() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        loginOrRegisterBySms();
    }

    /**
     * Runs PhoneVerifyHandler's normal verification after action 9 has had its SMS code accepted.
     * On success the handler continues the flow with the phone number and area code. On failure
     * both loading UIs are hidden and the server message is shown, or a network tip when the code
     * is empty.
     */
    final void normalVerify() {
        final PhoneVerifyHandler verifyHandler = new PhoneVerifyHandler();
        IVerifyCallback iVerifyCallback = new IVerifyCallback() {
            @Override
            public void onSuccess(String token) {
                verifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                dismissDialogs();
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);  //网络失败
                }
            }
        };

        verifyHandler.onNormalVerify(areaCode, phoneNumber, iVerifyCallback);
    }

    /**
     * Exchanges the polled smsCode for a token, which is stored in authCode and used by
     * loginByAuth. Failures go through onSendMessageFail, login protection shows its tip dialog,
     * and each callback does nothing once the page is detached.
     */
    private void loginOrRegisterBySms() {
        PL.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, smsCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String token, boolean isNewUser) {
                if (isAdded()) {
                    authCode = token;
                    loginByAuth();
                }
            }

            @Override
            public void onFailed(String code) {
                if (isAdded()) {
                    onSendMessageFail(code);
                }
            }

            @Override
            public void onLoginProtect(String msg) {
                if (isAdded()) {
                    dismissDialogs();
                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, msg, getRpage());
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    sendButton.setSelected(false);
                    checkButton.setSelected(false);
                    PassportPingback.click("psprt_timeout", getRpage());
                    showErrorLayout();
                }
            }
        });
    }

    private void loginByAuth() {
        PL.loginByAuth(authCode, loginCallback);
    }

    /**
     * Shared final step for device verification and auth login. On success it records a pingback
     * for actions 10, 4 and 3, even if the page is detached, then finishes the activity. P00183
     * shows the server message in a remote-switch dialog instead of taking the retry path.
     */
    RequestCallback loginCallback = new RequestCallback() {

        @Override
        public void onSuccess() {
            if (actionCode == 10) {
                PassportPingback.show("al_hriskupsms_lgnok");
            } else if (actionCode == 4) {
                PassportPingback.show("mbaupsmslgnok");
            } else if (actionCode == 3) {
                PassportPingback.show("psprt_xsbupsmsok");
            }
            if (isAdded()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                mActivity.finish();
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                if ("P00183".equals(code)) {
                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
                } else {
                    PassportPingback.append(getRpage(), code);
                    onSendMessageFail(code);
                }
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                sendButton.setSelected(false);
                checkButton.setSelected(false);
                PassportPingback.click("psprt_timeout", getRpage());
                showErrorLayout();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the error layout hides it and retries the info request.
        if (id == R.id.sms_error_layout) {
            errorLayout.setVisibility(View.GONE);
            requestUpSmsInfo();
        } else if (id == R.id.sms_bind_phone_send) {
            // The selected state blocks repeated sends until a failure path clears it.
            if (!sendButton.isSelected()) {
                sendButton.setSelected(true);
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNum));
                intent.putExtra("sms_body", smsContent);
                // pendingSmsCheck is armed only when some app can handle the smsto intent.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        PassportLog.d(PAGE_TAG, "startActivity:%s", e.getMessage());
                    }
                    pendingSmsCheck = true;
                }
                PassportPingback.click("send_immediat", getRpage());
            }
        } else if (id == R.id.sms_bind_phone_check) {
            // Checking starts only after the user confirms in the dialog, and the button then
            // stays selected to block a second round.
            if (!checkButton.isSelected()) {
                String message = getString(R.string.psdk_sms_confirm_tips);
                ConfirmDialog.show(mActivity, message, getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("sxdx_fbjts_qx", "sxdx_fbjts");
                    }
                }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkButton.setSelected(true);
                        startSmsCheck();
                        PassportPingback.click("sxdx_fbjts_qr", "sxdx_fbjts");
                    }
                });
                PassportPingback.click("send_already", getRpage());
            }
        } else if (id == R.id.sms_end_tip) {
            showProblemsDialog();
        }
    }

    /**
     * The dialog is built once and then reused. Position 0 opens the appeal page when
     * PassportHelper reports it as open and online service otherwise, position 1 opens online
     * service, and any other position only closes the dialog.
     */
    private void showProblemsDialog() {
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify4));
            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemsDialog.dismiss();
                    switch (position) {
                        // appeal
                        case 0:
                            PassportPingback.click("psprt_appeal", getRpage());
                            if (PassportHelper.isAppealSysOpen()) {
                                PassportHelper.jump2Appeal();
                            } else {
                                PL.client().startOnlineServiceActivity(mActivity);
                            }
                            break;
                        // online service
                        case 1:
                            PassportPingback.click("psprt_help", getRpage());
                            PL.client().startOnlineServiceActivity(mActivity);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        problemsDialog.show();
    }
}
