/*
 * Shows a dialog that asks for an SMS verification code, then sends that code to the request that
 * matches the page action. onCreateDialog reads the arguments, builds the view holder and sends
 * message 1 to the SMS handler. Once every input box is filled, onSmsCodeFill joins the digits and
 * routes on pageAction: SMS login or register, fingerprint login, or plain code verification.
 * Resending goes through setCoverPlayer and smsCodeCallback, and a slide check comes back through
 * onActivityResult with request code 1505. Every network callback checks isAdded before it touches
 * views, because the fragment may be gone when the reply arrives.
 */
package org.velreren.android.video.ui.account.lite;

import app.account.ui.AccountFlowHelper;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PassportUIExtra;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import com.iqiyi.basefinance.ui.loading.LoadingProgressDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteSmsVerifyUI extends LiteBaseFragment implements ISmsCodeUI, ReceiveSmsHandler.IUI {

    public static final String TAG = "LiteSmsVerifyUI";
    private View rootView = null;

    private String areaCode = "";
    private String phoneNumber;
    private int pageAction;

    private String smsCode;
    private boolean inspectFlag;
    private String slideToken;
    private LoadingProgressDialog loadingDialog;
    private SmsCodeViewHolder viewHolder;

    /**
     * Receives this fragment as its UI. Its countDown and reCount callbacks update the resend
     * label. Message 1 is sent whenever a code is requested, and message 2 after a failed request
     * or a finished verification.
     */
    private ReceiveSmsHandler smsHandler = new ReceiveSmsHandler(this);

    /**
     * Handles the reply to a resend request from setCoverPlayer. On success it clears every input
     * box and moves focus back to the first one.
     */
    private GetSmsCodeCallback smsCodeCallback = new GetSmsCodeCallback() {

        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            dismissLoading();

            PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);

            viewHolder.currentInput = 0;
            showKeyboard(viewHolder.getFocus());
            for (TextView et : viewHolder.editTexts) {
                et.setText(null);
            }
        }

        @Override
        public void onFailed(String code, String reason) {
            // Logged before the isAdded check, so the error code is recorded even after the dialog
            // has closed.
            PassportPingback.appendL(getPingbackPage(), code);
            if (!isAdded()) {
                return;
            }
            dismissLoading();

            smsHandler.sendEmptyMessage(2);
            CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
            // Only "P00223" with a secondary check level other than 3 sends the user to slide
            // inspection, under request code 1505. onActivityResult then picks up the token from
            // that inspection. Any other failure only shows the server's reason.
            if ("P00223".equals(code) && result.getLevel() != 3) {
                PassportHelper.toSlideInspection(mActivity, LiteSmsVerifyUI.this, 1505,
                        result.getToken(), RequestTypeMapper.getRequestType(getPageAction()));
            } else {
                PToast.toast(mActivity, reason);
            }
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            PassportPingback.clickL("psprt_timeout", getPingbackPage());
            dismissLoading();

            smsHandler.sendEmptyMessage(2);
            PToast.toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onNeedVcode(String message) {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            PToast.toast(mActivity, message);
        }

        @Override
        public void onVerifyUpSMS() {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            // For page actions 2, 3, 4 and 5, the user is offered a switch to the upstream-SMS
            // flow. Any other action only gets a toast.
            if (isOverLimitScene()) {
                hideKeyboard(viewHolder.getFocus());
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_limit_tips), getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, getString(R.string.psdk_sms_btn_use_up), new View.OnClickListener() {
                    // Starts PhoneAccountActivity with action id 26 and hands over the number,
                    // area code and current page action. The host activity then finishes, so this
                    // dialog does not stay behind.
                    @Override
                    public void onClick(View v) {
                        LoginFlow.get().setThirdpartyLogin(false);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PhoneAccountActivity.class);
                        intent.putExtra("actionid", 26);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("page_action_vcode", getPageAction());
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                });
            } else {
                PToast.toast(mActivity, R.string.psdk_sms_over_limit_tips);
            }
        }

        @Override
        public void onSlideVerification() {
            if (!isAdded()) {
                return;
            }
            dismissLoading();
            PassportHelper.toSlideVerification(mActivity, LiteSmsVerifyUI.this, 1505);
        }
    };

    /**
     * Creates the view holder and wires the back and close buttons. It must run after rootView is
     * inflated and before anything reads viewHolder.
     */
    private void getKeyboardMargin() {
        viewHolder = new SmsCodeViewHolder(rootView, this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_back", getPingbackPage());
                // Back returns to the SMS login dialog only when no user is logged in. A logged-in
                // user leaves the activity instead.
                if (PL.isLogin()) {
                    finishActivity();
                } else {
                    LiteSmsLoginUI.show(mActivity);
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getPingbackPage());
                hideKeyboard(viewHolder.getFocus());
                mActivity.finish();
            }
        });
    }

    /**
     * Called from the SMS handler during the resend countdown. The label shows the remaining
     * counter, and the button stays disabled until reCount runs.
     */
    @Override
    public void countDown(int counter) {
        viewHolder.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter, counter));
        viewHolder.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount() {
        viewHolder.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        viewHolder.tv_verify_code.setEnabled(true);
    }

    /**
     * Resets the input after a rejected code. The code lines are marked selected, which shows the
     * error state, all boxes are emptied and focus goes back to the first box. The holder's
     * clearRunnable is then posted to run 850 ms later. A pasted code is dropped so it is not
     * filled in again.
     */
    public void onVcodeError(String reason, String code) {
        viewHolder.mPasteCode = null;
        for (View v : viewHolder.vcode_lines) {
            v.setEnabled(true);
            v.setSelected(true);
        }
        PToast.toast(mActivity, reason);
        viewHolder.currentInput = 0;
        viewHolder.getFocus().requestFocus();
        for (TextView et : viewHolder.editTexts) {
            et.setText(null);
        }
        viewHolder.isErrorPending = true;
        viewHolder.clearHandler.postDelayed(viewHolder.clearRunnable, 850);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires only when slide verification under request code 1505 returns OK. The token is null
        // if no data came back, and a new code request is sent at once with that token.
        if (requestCode == 1505 && resultCode == Activity.RESULT_OK) {
            slideToken = data == null ? null : data.getStringExtra("token");
            setCoverPlayer(true);
        }
    }

    /**
     * Saved state is read only when the arguments gave no phone number. readArguments sets the
     * number to "" when the key is missing, so values from the arguments always win. The handler
     * then gets message 1 as the dialog opens.
     */
    private void initFromBundle(Bundle bundle) {
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        viewHolder.tv_sms_phone.setText(formatPhoneNumber());

        smsHandler.sendEmptyMessage(1);
        viewHolder.mPasteCode = null;
    }

    private String formatPhoneNumber() {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
    }

    /**
     * Used only for page action 9, after the SMS code has been accepted. The loading dialog stays
     * visible until this check fails, and on success the handler takes over the rest of the flow.
     */
    private void startNormalVerify() {
        final PhoneVerifyHandler phoneVerifyHandler = new PhoneVerifyHandler();
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String authCookie) {
                phoneVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String failReason) {
                dismissLoading();
                mActivity.dismissLoadingBar();
                // A non-empty error code means the server rejected the request, so its reason is
                // shown in a dialog. An empty code is treated as a network problem.
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, failReason, null);
                } else {
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    public void showKeyboard(View v) {
        super.showKeyboard(v);
    }

    @Override
    protected int getPageAction() {
        return pageAction;
    }

    /**
     * Called once every box holds a digit. The digits are joined in box order, so boxes holding
     * "1","2","3","4","5","6" give smsCode "123456".
     */
    @Override
    public void onSmsCodeFill() {
        PassportPingback.clickL("iv_sent", getPingbackPage());
        viewHolder.mPasteCode = null;
        showLoading();
        smsCode = "";
        for (EditText view : viewHolder.editTexts) {
            smsCode = smsCode + view.getText().toString();
        }
        // Actions 1, 4 and 5 log in or register with the code, and 13 and 14 hand it to the
        // fingerprint flows. Any other action, 9 included, goes to submitVerifyCode.
        switch (pageAction) {
            case 1:
            case 4:
            case 5:
                loginOrRegisterWithSms();
                break;
            case 13:
                FingerLoginHelper.guideSetLoginFinger(mActivity, smsCode);
                break;
            case 14:
                String result = RegisterManager.getInstance().getLoginFingerResult();
                FingerLoginHelper.confirmLoginByFinger(mActivity, result, smsCode);
                break;
            default:
                submitVerifyCode();
        }
    }

    @Override
    public void onClickRetry() {
        setCoverPlayer(false);
    }

    /**
     * For example, pageAction 9 gives "ol_verification_sms" and every other value gives
     * "sl_input_verification". The name tags each pingback this dialog sends.
     */
    private String getPingbackPage() {
        return pageAction == 9 ? "ol_verification_sms" : "sl_input_verification";
    }

    /**
     * Every failure path dismisses the loading dialog, sends message 2 and resets the input
     * through onVcodeError, so the user can type again.
     */
    private void submitVerifyCode() {

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess() {
                // Loading is dismissed on success except for page action 9, where it stays up while
                // startNormalVerify runs.
                if (isAdded()) {
                    smsHandler.sendEmptyMessage(2);
                    PToast.toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                    if (pageAction == 9) {
                        startNormalVerify();
                    } else {
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                PassportPingback.appendL(getPingbackPage(), code);
                if (isAdded()) {
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);

                    onVcodeError(reason, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    PassportPingback.clickL("psprt_timeout", getPingbackPage());
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);

                    onVcodeError(getString(R.string.psdk_net_err), null);
                }
            }
        };

        // The inspect flag from the arguments picks the verify-center check, which sends only the
        // code. Otherwise the number, area code and request type are sent with the code.
        if (inspectFlag) {
            PassportApi.verifyCenterVerify(smsCode, requestCallback);
        } else {
            RegisterManager.getInstance().verifySmsCode(areaCode, smsCode, phoneNumber, getRequestType(), requestCallback);
        }
    }


    /**
     * On success the returned cookies are turned into a login session by loginByAuthToken. The
     * loading dialog stays up until that step finishes.
     */
    private void loginOrRegisterWithSms() {
        PL.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, smsCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String userCookies, boolean isNewRegister) {
                loginByAuthToken(userCookies, isNewRegister);
            }

            @Override
            public void onFailed(String why) {
                if (isAdded()) {
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);
                    // Errors starting with "P00182" or "P00180" carry a message after '#'. For
                    // "P00182#text", indexOf gives 6 and substring(7) gives "text". Without '#',
                    // indexOf returns -1 and the whole string is shown.
                    if (!TextUtils.isEmpty(why)
                            && (why.startsWith("P00182") || why.startsWith("P00180"))) {
                        int number = why.indexOf('#');
                        String message = why.substring(number + 1);
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, message, null);
                    } else {
                        onVcodeError(why, null);
                    }
                }
            }

            @Override
            public void onLoginProtect(String message) {
                if (isAdded()) {
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);
                    ConfirmDialog.showLoginProtectTipsDialog(mActivity, message, getPingbackPage());
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    dismissLoading();
                    PassportPingback.clickL("psprt_timeout", getPingbackPage());
                    smsHandler.sendEmptyMessage(2);
                    onVcodeError(getString(R.string.psdk_net_err), null);
                }
            }
        });
    }

    /**
     * Finishes SMS login with the cookies from loginOrRegisterWithSms.
     */
    private void loginByAuthToken(String userCookies, final boolean isNewRegister) {
        PL.loginByAuth(userCookies, new RequestCallback() {
            @Override
            public void onSuccess() {
                // The success pingback and the last login way are recorded even if the dialog is
                // no longer attached.
                PassportPingback.showL("mbasmslgnok");
                UserBehavior.setLastLoginWay("LoginBySMSUI");
                if (isAdded()) {
                    hideKeyboard(viewHolder.getFocus());
                    dismissLoading();
                    // A new account is taken to the self-intro dialog when the extra config asks
                    // for it, and this dialog closes first. Otherwise, and for existing accounts,
                    // the fingerprint guide is shown.
                    if (isNewRegister) {
                        if (PassportUIExtra.get().showSelfIntroLite()) {
                            dismiss();
                            PassportUIExtra.get().showSelfIntroDialog(mActivity);
                        } else {
                            PToast.toast(mActivity, getString(R.string.psdk_phone_my_account_reg_success));
                            showFingerGuide();
                        }
                    } else {
                        showFingerGuide();
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String reason) {
                PassportPingback.appendL(getPingbackPage(), errorCode);
                if (isAdded()) {
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);
                    onVcodeError(reason, errorCode);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    PassportPingback.clickL("psprt_timeout", getPingbackPage());
                    dismissLoading();
                    smsHandler.sendEmptyMessage(2);

                    onVcodeError(getString(R.string.psdk_net_err), null);
                }
            }
        });
    }

    private void showFingerGuide() {
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    // 重新获取验证码。如果验证通过，slideToken 不为 null, 否则为 null
    private void setCoverPlayer(boolean isSlideVerifyPass) {
        showLoading();
        PassportPingback.clickL("iv_resent", getPingbackPage());
        smsHandler.sendEmptyMessage(1);
        if (isSlideVerifyPass) {
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, slideToken, smsCodeCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, smsCodeCallback);
        }
    }

    /**
     * Creates the loading dialog only on first use and reuses it afterwards. Any exception while
     * showing it is logged and ignored, so a failed dialog never stops the request that follows.
     */
    @Override
    protected void showLoading() {
        final String msg = mActivity.getString(R.string.psdk_loading_wait);
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgressDialog(mActivity);
                Window window = loadingDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                loadingDialog.setMessage(msg);
                loadingDialog.setCancelable(true);
                // 点击加载框以外的区域
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!PsdkUtils.isEmpty(msg)) {
                loadingDialog.setDisplayedText(msg);
            }
            loadingDialog.show();
        } catch (Exception e) {
            PassportLog.d("showLoading", e.toString());
        }
    }

    @Override
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onBackKeyEvent() {
        PassportPingback.clickL("psprt_back", getPingbackPage());
        if (isKeyboardShowing) {
            hideKeyboard(viewHolder.getFocus());
        } else {
            if (PL.isLogin()) {
                finishActivity();
            } else {
                LiteSmsLoginUI.show(mActivity);
            }
        }
    }

    /**
     * These page actions get the confirm dialog in onVerifyUpSMS.
     */
    private boolean isOverLimitScene() {
        return pageAction == 4 ||
                pageAction == 5 ||
                pageAction == 3 ||
                pageAction == 2;
    }

    /**
     * Missing keys give an empty number and area code, page action 0 and a false inspect flag.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            pageAction = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    /**
     * The bundle becomes the fragment's arguments, so it must hold the keys that readArguments
     * reads.
     */
    public static void show(FragmentManager fragmentManager, String tag, Bundle bundle) {
        LiteSmsVerifyUI smsVerifyUI = new LiteSmsVerifyUI();
        smsVerifyUI.setArguments(bundle);
        smsVerifyUI.show(fragmentManager, tag);
    }

    /**
     * The order matters here. The view is inflated first, then arguments are read so
     * initFromBundle can tell whether saved state is needed, and the view holder is built before
     * initFromBundle sets the masked number on it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = View.inflate(mActivity, R.layout.psdk_lite_verify_sms, null);
        readArguments();
        getKeyboardMargin();
        initFromBundle(savedInstanceState);
        PViewConfig.apply(mActivity);
        PassportPingback.showL(getPingbackPage());

        return createDialog(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard are restored on each resume, so the user can type right away.
        showKeyboard(viewHolder.getFocus());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending message 1 so the handler does not update views that have been destroyed.
        smsHandler.removeMessages(1);
    }

    @Override
    public void onPasteSms(String smsCode) {
        viewHolder.onPasteSms(smsCode);
    }
}
