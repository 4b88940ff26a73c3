/*
 * Runs the secondary security check for an account page. handleSecondVerify stores the phone, area
 * code, email and page action, then calls PassportApi.verifyCenterInit. Whatever the init returns,
 * it routes by the auth type in LoginFlow's secondary check-env result: it sends an SMS or email
 * code, opens slide inspection with request code 100, 101 or 102, opens the phone inspection page,
 * or reports forbidden to the caller. Inspection tokens live in the RegisterManager singleton and
 * are read back when codes are sent. The hosting page must pass slide results to
 * onHandleActivityResult, which stores the returned help token and resumes the matching step.
 */
package org.velreren.android.video.ui.account.verification;

import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class PsdkSecurityCommonHanlder {
    /**
     * Host activity. Every callback below shows or dismisses its loading bar, shows dialogs and
     * toasts on it, and jumps pages through it.
     */
    private PBActivity activity;
    private Fragment fragment;

    /**
     * handleSecondVerify fills these fields. The send and jump methods read them, and
     * handlePageActionResult passes areaCode and phoneNum back into a new phone verification.
     */
    private String phoneNum;
    private String areaCode;
    private String email;
    private int pageAction;
    /**
     * Pingback page name used by the callbacks. Only setRpage assigns it, so it stays null until a
     * caller sets it.
     */
    private String rpage;

    /**
     * One instance serves every email-code request. On success it opens page 6002 with the stored
     * email and page action. On failure it records the code in a pingback and shows the message in
     * a dialog.
     */
    private RequestCallback emailCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            jumpToEmailInspectPage();
        }

        @Override
        public void onFailed(String code, String msg) {
            activity.dismissLoadingBar();
            PassportPingback.append(getRpage(), code);
            ConfirmDialog.show(activity, msg, code, getRpage());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_timeout", getRpage());
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    };


    /**
     * One instance serves every SMS-code request. On success it confirms with a toast, hides the
     * keyboard and opens the code entry page 6003 with the stored phone and area code.
     */
    private InspectSendSmsCallback smsCallback = new InspectSendSmsCallback() {
        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            CommonUtils2.hideSoftkeyboard(activity);
            jumpToSmsInspectPage();
        }

        @Override
        public void onVerifyUpSMS() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", getRpage());
            // Two-button dialog. Cancel only logs a pingback and closes. The second button opens
            // the phone inspection page 6004 and logs which choice was made.
            ConfirmDialog.show(activity, activity.getString(R.string.psdk_sms_over_limit_tips),
                    activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("psprt_P00174_1/2", getRpage());
                            //cancel
                        }
                    }, activity.getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            jumpToPhoneInspectPage();
                            PassportPingback.click("psprt_P00174_2/2", getRpage());
                        }
                    });
        }

        @Override
        public void onFailed(String code, String msg) {
            activity.dismissLoadingBar();
            ConfirmDialog.show(activity, msg, code, getRpage());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    };


    /**
     * The fragment is the one slide inspection results return to, so its onActivityResult must
     * call onHandleActivityResult.
     */
    public PsdkSecurityCommonHanlder(PBActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Resets every inspection token, the session id and the check-env result, so a new page starts
     * without values from an earlier flow. dispatchByAuthType reads the check-env result, so it
     * must be set again before handleSecondVerify runs.
     */
    public void clearAllTokens() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }

    public void handleSecondVerify(String pageAreaCode,
                                   String mobilePhone, String pageEmail,
                                   int pageAct, final ISecondVerifyCallback callback) {
        // The fields are stored before the async init so its callbacks and any later activity
        // result see these values.
        areaCode = pageAreaCode;
        phoneNum = mobilePhone;
        email = pageEmail;
        pageAction = pageAct;
        PassportApi.verifyCenterInit(mobilePhone, pageAreaCode, new ICallback<VerifyCenterInitResult>() {
            @Override
            public void onSuccess(VerifyCenterInitResult data) {
                handleInitResult(data);
            }

            public void handleInitResult(VerifyCenterInitResult data) {
                if ("A00000".equals(data.getCode())) {
                    RegisterManager.getInstance().setVerifyInitResult(data);

                    CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                    // Level 2 with auth type 3 takes the init result's token as token2. Every
                    // other case, including a null check-env result, takes the second token.
                    // Token2 is what slide inspection is opened with.
                    if (checkEnvResult != null && checkEnvResult.getLevel() == 2
                            && checkEnvResult.getAuth_type() == 3) {
                        RegisterManager.getInstance().setInspectToken2(data.getToken());
                    } else {
                        RegisterManager.getInstance().setInspectToken2(data.getSecodToken());
                    }

                    // Clears the help token from any earlier slide, so the next code request does
                    // not send a stale one. A new slide result sets it again.
                    RegisterManager.getInstance().setInspectHelpToken(null);
                    dispatchByAuthType(callback);
                } else {
                    // A code other than "A00000" still dispatches, but token2 keeps whatever value
                    // it had before.
                    dispatchByAuthType(callback);
                }
            }

            @Override
            public void onFailed(Object data) {
                dispatchByAuthType(callback);
            }
        });
    }

    private void notifyForbidden(ISecondVerifyCallback callback) {
        if (callback != null) {
            callback.onForbidden();
        }
    }

    private void dispatchByAuthType(ISecondVerifyCallback callback) {
        // Maps the auth type to one action. 1, 6 and 7 send SMS. 2, 3 and 9 open slide inspection
        // with request codes 101, 100 and 102 when token2 is present, and otherwise fall back to
        // SMS. 4 opens the phone inspection page, 5 sends email, and 8 reports forbidden. Other
        // values do nothing.
        int authType = LoginFlow.get().getSecondaryCheckEnvResult().getAuth_type();
        switch (authType) {
            case 1:
            case 6:
            case 7: {//短信
                // false means no second loading bar is shown; smsCallback dismisses the current
                // one when the request ends.
                sendSmsCode(false);
            }
            break;
            case 2: {
                String tk = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(tk)) {
                    // The bar is dismissed before leaving for the slide page. The result returns
                    // through onHandleActivityResult with 101, which sends the SMS under a new
                    // bar.
                    activity.dismissLoadingBar();
                    startSlideInspection(activity, RequestTypeMapper.getRequestType(pageAction),
                            101, fragment, tk);
                } else {
                    sendSmsCode(false);
                }
            }
            break;
            case 9: {
                String tk = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(tk)) {
                    activity.dismissLoadingBar();
                    // Request code 102 makes the slide result send an email code rather than an
                    // SMS.
                    startSlideInspection(activity, RequestTypeMapper.getRequestType(getPageAction()),
                            102, fragment, tk);
                } else {
                    sendSmsCode(false);
                }
            }
            break;
            case 3: {
                String tk = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(tk)) {
                    activity.dismissLoadingBar();
                    // Request code 100 makes the slide result rerun the page's own action through
                    // handlePageActionResult.
                    startSlideInspection(activity, RequestTypeMapper.getRequestType(pageAction),
                            100, fragment, tk);
                } else {
                    sendSmsCode(false);
                }
            }
            break;
            case 4: {
                activity.dismissLoadingBar();
                jumpToPhoneInspectPage();
            }
            break;
            case 5: {//邮件
                sendEmailCodeWithLoading(false);
            }
            break;
            case 8: {//禁止
                notifyForbidden(callback);
            }
            break;
        }
    }

    private void sendEmailCode() {
        sendEmailCodeWithLoading(true);
    }

    /**
     * Sends token1 and the help token from RegisterManager. showLoading is true only when resuming
     * after the slide page, where the bar had already been dismissed.
     */
    private void sendEmailCodeWithLoading(boolean showLoading) {
        if (showLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1()
                , RegisterManager.getInstance().getInspectHelpToken(), emailCallback);
    }

    private void sendSmsCode(boolean showLoading) {
        if (showLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // Phone and area code come from the fields set by handleSecondVerify. The outcome goes to
        // smsCallback.
        PassportApi.verifyCenterSendSmsV2(getPhoneNum(),
                RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(),
                getAreaCode(),
                smsCallback);
    }

    /**
     * The activity and fragment parameters shadow the fields. requestCode is the value
     * onHandleActivityResult later switches on.
     */
    private void startSlideInspection(PBActivity activity,
                                      int verifyRequestType, int requestCode, Fragment fragment, String h5Token) {
        AccountFlowHelper.startSecureDetect(activity, fragment, requestCode, h5Token, verifyRequestType);
    }

    //跳到短信验证 填验证码界面
    private void jumpToSmsInspectPage() {
        Bundle data = new Bundle();
        data.putString("phoneNumber", getPhoneNum());
        data.putString("areaCode", getAreaCode());
        data.putBoolean("KEY_INSPECT_FLAG", true);
        data.putInt("page_action_vcode", getPageAction());
        // The SMS, email and phone inspection jumps all pass true, false as the two flags and
        // carry the inspect flag and page action in the bundle.
        activity.jumpToPageId(6003, true, false, data);
    }

    //跳转到邮箱验证页面
    private void jumpToEmailInspectPage() {
        Bundle data = new Bundle();
        data.putBoolean("KEY_INSPECT_FLAG", true);
        data.putString("email", getEmail());
        data.putInt("page_action_vcode", getPageAction());
        activity.jumpToPageId(6002, true, false, data);
    }

    private void jumpToPhoneInspectPage() {
        Bundle data = new Bundle();
        data.putString("phoneNumber", getPhoneNum());
        data.putString("areaCode", getAreaCode());
        data.putBoolean("KEY_INSPECT_FLAG", true);
        data.putInt("page_action_vcode", getPageAction());
        // Clears the third-party login flag before the jump. VerificationPhoneEntranceUI.getRpage
        // reads this flag to choose its pingback page name.
        LoginFlow.get().setThirdpartyLogin(false);
        activity.jumpToPageId(6004, true, false, data);
    }

    public void obtainSlidePageReturnToken(Intent data) {
        // data must not be null. The "token" extra becomes the help token that the next SMS or
        // email request sends.
        String helpToken = data.getStringExtra("token");
        RegisterManager.getInstance().setInspectHelpToken(helpToken);
    }

    public void onHandleActivityResult(Intent data, int requestCode, ISecondVerifyCallback callback) {
        // The token is stored before the switch so every resumed request sends it. 100 reruns the
        // page action, 101 sends SMS and 102 sends email, each with a loading bar. Any other code
        // only stores the token.
        obtainSlidePageReturnToken(data);
        switch (requestCode) {
            case 100: {
                handlePageActionResult(callback);
            }
            break;
            case 101: {
                sendSmsCode(true);
            }
            break;
            case 102: {
                sendEmailCode();
            }
            break;
        }
    }

    private void handlePageActionResult(ISecondVerifyCallback callback) {
        // Only page action 9 is handled; any other action leaves the flow where it is.
        switch (pageAction) {
            case 9: {
                verifyPhoneWithFallback(areaCode, phoneNum, callback);
            }
            break;
        }
    }

    /**
     * Shows a bar, then tries normal phone verification. "G00000" restarts handleSecondVerify with
     * action 9 and the stored email, so the slide page can run again, and forbidden is forwarded
     * to the original callback. Other non-empty codes show the message, and an empty code is
     * treated as a network failure.
     */
    private void verifyPhoneWithFallback(final String areaCode, final String phoneNum, final ISecondVerifyCallback callback) {
        activity.showLoginLoadingBar(null);
        final PhoneVerifyHandler handler = new PhoneVerifyHandler();
        handler.onNormalVerify(areaCode, phoneNum, new IVerifyCallback() {
            @Override
            public void onSuccess(String token) {
                handler.handleNormalVerifyResult(activity, areaCode, phoneNum);
            }

            @Override
            public void onFailed(String code, String msg) {
                if ("G00000".equals(code)) {
                    handleSecondVerify(areaCode, phoneNum, email, 9, new ISecondVerifyCallback() {
                        @Override
                        public void onForbidden() {
                            notifyForbidden(callback);
                        }
                    });
                } else if (!TextUtils.isEmpty(code)) {
                    //其他不同错误码
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, msg, null);
                } else {
                    activity.dismissLoadingBar();
                    PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Callbacks read these fields when they fire, so a setter called while a request is pending
     * changes how that result is shown and where it jumps.
     */
    public PBActivity getActivity() {
        return activity;
    }

    public void setActivity(PBActivity activity) {
        this.activity = activity;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPageAction() {
        return pageAction;
    }

    public void setPageAction(int pageAction) {
        this.pageAction = pageAction;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
