/*
 * Screen where the user types an SMS code for one of many account flows, chosen by the integer
 * pageAction. Phone, area code and flags come from the activity's extra Bundle on first creation,
 * or from saved state later, and onSaveInstanceState writes them back under the same keys. When
 * every box is filled, onCodeComplete joins the boxes into smsCode and dispatchAction sends it to
 * the matching login, register, bind or verify request. Each callback object is built with this
 * fragment, and package-private methods such as handleAction, finishOrNavigate and loginByAuth are
 * available to it. A CountDownHandler drives the resend-button countdown through onCountdownTick
 * and onCountdownFinished.
 */
package app.account.phone2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.phonelogin.CountDownHandler;
import app.phonelogin.SmsCodeListener;
import app.phonelogin.SmsCodeViewHolder;
import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyboardUtils2;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PingbackSender;
import app.login.ui.LoginUiDelegate;
import app.login.xiaomi.RegisterCodeMapper;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog.ProblemsDialog;
import account.inspection.InspectHelper;
import app.login.qr.MultiAccountFragment;
import app.login.finger.FingerLoginHelper;
import account.ui.page.PhoneBaseFragment;
import app.login.verify.VerifyPhoneHelper;

public class VerifyCodeFragment extends MultiAccountFragment implements CountDownHandler.CountDownListener, SmsCodeListener {
    /**
     * Message code that starts the countdown; sendSms, initPhoneFields and the slide-captcha
     * result send it, and onDestroyView removes it.
     */
    private static final int ACTION_SHOW_COUNT_DOWN = 1;

    String phoneNumber;
    String areaCode = "";
    private String areaName = "";
    String smsCode;
    private String hiddenPhoneNum;
    /**
     * Chooses the pingback rpage, the SMS type, the submit path in dispatchAction and the problems
     * list; it is stored under "page_action_vcode".
     */
    int pageAction;
    private boolean isBaseLine = false;
    boolean isMdeviceChangePhone;

    /**
     * When true, SMS sending and code checking go through PassportApi's verify-center calls
     * instead of RegisterManager.
     */
    boolean isInspect;
    private boolean fromSecondInspect; // 是否来源于二次验证

    TextView problemsView;
    ProblemsDialog problemsDialog;

    /**
     * While true, the back key opens a confirm dialog and is consumed instead of being handled by
     * the parent.
     */
    private boolean backEnabled = true;

    SmsCodeViewHolder inputHelper;
    CountDownHandler handler = new CountDownHandler(this);
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Both callbacks are created once per fragment and reused for every send and resend.
     */
    private final InspectSendSmsCallback inspectSmsCallback = new SmsInspectCallback(this);
    private GetSmsCodeCallback smsCodeCallback = new SmsCodeCallback(this);

    @Override
    public String getPageName() {
        return "PhoneVerifyCodeUI";
    }

    @Override
    public String getPingbackRpage() {
        // Unknown actions, including 0 when the argument Bundle has no "page_action_vcode", fall
        // through to "bn_input_verification"; action 9 depends on whether LoginFlow is in
        // third-party, password or phone login.
        if (pageAction == 5) {
            return "resl_input_verification";
        } else if (pageAction == 4) {
            return "sl_input_verification";
        } else if (pageAction == 1) {
            return "input_verification";
        } else if (pageAction == 3) {
            return "xsb_sryzm";
        } else if (pageAction == 9) {
            if (LoginFlow.get().isThirdpartyLogin())
                return "ol_verification_sms";
            else if (LoginFlow.get().isPwdLogin())
                return "al_verification_sms";
            else
                return "input_verification_phone";
        } else if (pageAction == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_code;
    }

    @Override
    protected void initViews() {
        FingerLoginHelper.guideFingerAfterLoginAuto(activity);
    }

    /**
     * Clears smsRemainder and sets every code line enabled and selected, then shows an OK dialog;
     * the click listener receives this fragment and rseat.
     */
    public void showErrorDialog(String message, String rseat) {
        inputHelper.smsRemainder = null;

        for (View input : inputHelper.codeLines) {
            input.setEnabled(true);
            input.setSelected(true);
        }

        ConfirmDialog.showMessageDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new ClearInputClickListener(this, rseat));
    }

    public void fillCode(String code) {
        inputHelper.fillCode(code);
    }

    @Override
    public void onBoxClicked(View view) {
        AccountFlowHelper.showKeyboard(view, activity);
    }

    /**
     * Ticks can arrive after the fragment is detached, and getString on the activity would then be
     * unsafe to use for the view, so they are dropped.
     */
    @Override
    public void onCountdownTick(int seconds) {
        if (!isAdded())
            return;

        // With seconds = 60 the button shows the remaining-counter text for 60 and stays disabled
        // until onCountdownFinished.
        inputHelper.verifyButton.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter, seconds));
        inputHelper.verifyButton.setEnabled(false);
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded())
            return;

        inputHelper.verifyButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
        inputHelper.verifyButton.setEnabled(true);
    }

    /**
     * Shows the error, logs rseat when given, then clears every box and refocuses the first one,
     * the same reset that ResetClickListener performs.
     */
    public void onVerifyError(String errorMsg, String rseat) {
        inputHelper.smsRemainder = null;
        for (View input : inputHelper.codeLines) {
            input.setEnabled(true);
            input.setSelected(true);
        }
        PToast.toast(activity, errorMsg);
        if (rseat != null) {
            PassportPingback.append(getPingbackRpage(), rseat, "1/1");
        }

        inputHelper.currentIndex = 0;
        inputHelper.getCurrentBox().requestFocus();
        for (TextView input : inputHelper.codeBoxes) {
            input.setText(null);
        }

        inputHelper.resetPending = true;
        // The pending flag is set before the line-reset runnable is posted for 650 ms later on the
        // helper's handler.
        inputHelper.resetHandler.postDelayed(inputHelper.resetLinesRunnable, 650L);
    }

    @Override
    public void onCodeComplete() {
        inputHelper.smsRemainder = null;

        PingbackSender.click("iv_sent", getPingbackRpage());

        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        // Reset to "" before joining so a previous attempt is not kept; boxes holding
        // "1","2","3","4","5","6" give "123456".
        smsCode = "";
        for (EditText editText : inputHelper.codeBoxes) {
            smsCode += editText.getText().toString();
        }

        // The loading bar shown above stays up while the chosen request runs.
        dispatchAction(pageAction);
    }

    @Override
    public void onResendClick() {
        PingbackSender.click("iv_resent", getPingbackRpage());

        sendSms();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils2.removeKeyboardListener(activity, keyboardListener);

        // Drops any queued countdown start so it cannot run after the view is gone.
        handler.removeMessages(ACTION_SHOW_COUNT_DOWN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back pingback is sent for every back press, even when back handling is disabled.
            PingbackSender.click("psprt_back", getPingbackRpage());
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackEnabled()) {
            // Once detached the event is still consumed, but no dialog is built.
            if (!isAdded())
                return true;

            ConfirmDialog.buildChoiceDialog(activity,
                    activity.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait), new CancelClickListener(this),
                    getString(R.string.psdk_wait_again), new ConfirmClickListener(this)
            );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 carries a token for replacing the phone; any other result for request 1
        // returns to the logged-in page with a failure toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            replacePhone(data != null ? data.getStringExtra("token") : null);
        } else if (requestCode == 1) {
            activity.switchPage(UiId.UNDERLOGIN.ordinal());
            PToast.toast(activity, R.string.psdk_account_changephone_setfail);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

            handler.sendEmptyMessage(ACTION_SHOW_COUNT_DOWN);
            // The token is null when the result Intent is null or lacks "token".
            String slideToken = data != null ? data.getStringExtra("token") : null;
            RegisterManager.getInstance().getSmsCodeWithSlideToken(getSmsType(),
                    phoneNumber, areaCode, slideToken, smsCodeCallback);
        }
    }

    final void onHelpClick() {
        PingbackSender.click("psprt_help", getPingbackRpage());

        PassportApi2.client().startOnlineServiceActivity(activity);
    }

    final void onSmsDelayClick() {
        PingbackSender.click("psprt_smsdelay", getPingbackRpage());

        if (!isAdded()) return;

        PToast.toast(activity, R.string.psdk_sms_over_reg_tips);
    }

    final int getSmsType() {
        // The mapped type is used for sending the SMS, for verifySmsCode and for loginOrRegister,
        // so they all agree on the same action.
        return RegisterCodeMapper.mapRegisterCode(pageAction);
    }

    private boolean isBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    final void onAppealClick() {
        PingbackSender.click("psprt_appeal", getPingbackRpage());

        if (PassportHelper.isAppealSysOpen()) {
            PassportHelper.sendTransitionAction();
        } else {
            PassportApi2.client().startOnlineServiceActivity(activity);
        }
    }

    /**
     * Opens page 6000 with "from_second_inspect" set and the current phone and area code; a
     * fragment that reads that flag takes the setOrChangePhone path in handleInspectResult.
     */
    final void jumpToSecondInspect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        activity.jumpToPageId(6000, true, true, bundle);
    }

    final void showProblemsDialog() {
        // Built once and reused; actions 1 and 2 get the verify3 problem list and all other
        // actions get the verify2 list.
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(activity);
            if (pageAction != 2 && pageAction != 1) {
                problemsDialog.setProblems(activity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            } else {
                problemsDialog.setProblems(activity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            }
            problemsDialog.setOnItemClickListener(new DropdownItemClickListener(this));
        }
        problemsDialog.show();
        // The help pingback is sent on every show, not only when the dialog is first built.
        PingbackSender.click("psprt_help", getPingbackRpage());
    }

    /**
     * Must run before initPhoneFields and scheduleFocus, which both use inputHelper.
     */
    private void initViews6() {
        inputHelper = new SmsCodeViewHolder(rootView, this);
        problemsView = rootView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new NoSmsTipClickListener(this));
        keyboardListener = KeyboardUtils2.addKeyboardListener(activity, new KeyboardVisibilityListener(this));
    }

    private void initPhoneFields(Bundle bundle) {
        // On first creation the Bundle is null, so this fallback only applies after restore when
        // no phone number was saved.
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }

        inputHelper.phoneTextView.setText(getPhoneDisplayText());
        // The countdown starts as soon as the page is shown, so the resend button begins disabled.
        handler.sendEmptyMessage(ACTION_SHOW_COUNT_DOWN);
        inputHelper.smsRemainder = null;
    }

    private String getPhoneDisplayText() {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
    }

    private void scheduleFocus() {
        // Focus handling is delayed 100 ms on the current box so it runs after the first layout.
        inputHelper.getCurrentBox().postDelayed(new DelayedSecurityCheckRunnable(this), 100);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.rootView = rootView;

        // A null saved state means first creation, so values come from the activity's extra data
        // instead.
        if (savedInstanceState == null) {
            restoreFromArgs();
        } else {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
        }

        // These three calls must keep this order: views are created, then phone text and countdown
        // are set, then focus is scheduled.
        initViews6();
        initPhoneFields(savedInstanceState);
        scheduleFocus();

        sendShowPingback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspect);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }

    private void restoreFromArgs() {
        Object argument = activity.getExtraData();
        // Any value that is not a Bundle leaves every field at its default: empty area code,
        // pageAction 0 and all flags false.
        if (argument != null && argument instanceof Bundle) {
            Bundle bundle = (Bundle) argument;
            // Phone and area code default to "" when missing, while areaName and the hidden phone
            // number may stay null.
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            areaName = bundle.getString("areaName");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
            isInspect = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            isBaseLine = bundle.getBoolean("isBaseLine", false);
            isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone", false);
            pageAction = bundle.getInt("page_action_vcode");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    private void sendSms() {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        // The countdown starts before the request is sent, so it runs even if sending fails.
        handler.sendEmptyMessage(ACTION_SHOW_COUNT_DOWN);
        if (isInspect) {
            // The verify-center path sends the two inspect tokens held by RegisterManager in place
            // of an SMS type.
            PassportApi.verifyCenterSendSmsV2(phoneNumber,
                    RegisterManager.getInstance().getInspectToken1(),
                    RegisterManager.getInstance().getInspectHelpToken(),
                    areaCode, inspectSmsCallback);
        } else {
            RegisterManager.getInstance().getSmsCode(getSmsType(), phoneNumber, areaCode, smsCodeCallback);
        }
    }

    /**
     * Handles actions 18 to 21 by passing the action itself to the verify request.
     */
    private void verifyWithType(int pageAction) {
        LoginUiDelegate.getInstance().requestVerify(pageAction, smsCode, areaCode, phoneNumber, new BindResultCallback(this, pageAction));
    }

    /**
     * Used for action 6 when the flow is not an inspect flow.
     */
    private void verifyBindCode() {
        LoginUiDelegate.getInstance().submitRequest(smsCode, areaCode, phoneNumber, new PhoneUnbindCallback(this));
    }

    /**
     * 验证设备验证码并登录
     */
    private void verifyDeviceLogin() {
        PingbackSender.click("xsb_sryzm_wcbd", "xsb_sryzm");
        RegisterManager.getInstance().verifyDeviceAndLogin(areaCode, phoneNumber, smsCode, new LoginCallback(this));
    }

    // 多账号校验时走多账号登录，否则普通校验
    private void verifyPhoneLogin() {
        // A verify-phone value of 4 marks the multi-account case; any other value falls back to
        // normal code checking.
        if (RegisterManager.getInstance().getVerifyPhone() == 4) {
            verifyMultiAccountLogin();
        } else {
            verifyCode();
        }
    }

    private void verifyMultiAccountLogin() {
        MultiAccountPresenter presenter = new MultiAccountPresenter();
        // The token comes from LoginFlow's stored multi-account data, and the presenter is passed
        // on to the callback.
        presenter.verifyLogin(LoginFlow.get().getMultiAccount().token, smsCode,
                areaCode, phoneNumber, new AuthLoginCallback(this, presenter));
    }

    /**
     * 验证验证码
     */
    private void verifyCode() {

        VcodeCallback callback = new VcodeCallback(this);
        // The inspect path sends only the code; the phone number and SMS type are used only by the
        // RegisterManager path.
        if (isInspect) {
            PassportApi.verifyCenterVerify(smsCode, callback);
        } else {
            RegisterManager.getInstance().verifySmsCode(areaCode, smsCode, phoneNumber, getSmsType(), callback);
        }
    }

    private void verifyMdevice() {
        LoginUiDelegate.getInstance().requestSlideVerify(isMdeviceChangePhone, smsCode, areaCode, phoneNumber, new ChangePhoneSlideCallback(this));
    }

    private void bindPhone3(boolean block) {
        // Every call in this class passes block = false, and the fifth argument is always "".
        RegisterManager.getInstance().bindPhone(block, areaCode, phoneNumber, smsCode, "", new BindPhoneCallback(this));
    }

    final void loginByAuth(String authCookie, boolean savePhoneNum) {
        // savePhoneNum is only carried into RegisterSuccessCallback.
        PassportApi2.loginByAuth(authCookie, new RegisterSuccessCallback(this, savePhoneNum));
    }

    private void replacePhone(String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        // The token can be null; it is passed on unchanged.
        RegisterManager.getInstance().replacePhoneByCaptcha(areaCode, phoneNumber, token, new ChangePhoneCallback(this));
    }

    private void loginOrRegister() {
        PL.loginOrRegisterBySms(
                getSmsType(), areaCode, phoneNumber, smsCode, new LoginProtectCallback(this)
        );
    }

    final void finishOrNavigate() {
        // The keyboard is hidden before any page switch or finish.
        AccountFlowHelper.hideKeyboard(activity);

        // A from-passport value of 2 goes to profile editing; otherwise a login action of -2 shows
        // the logged-in page and any other value finishes the activity.
        if (LoginFlow.get().isFromPassport() == 2) {
            activity.switchPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else {
            if (LoginFlow.get().getLoginAction() == -2) {
                activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                activity.finish();
            }
        }
    }

    final void requestPhoneInfo() {
        LoginUiDelegate.getInstance().showPageWithInfo(activity, areaCode, phoneNumber);
    }

    final void notifyPage130() {
        // Only action 130, the finger-pay path in dispatchAction, reports the failure.
        if (pageAction == 130) {
            FingerLoginHelper.notifyPayFailed("", "");
        }
    }

    private void checkAccount() {
        VerifyPhoneHelper helper = new VerifyPhoneHelper();
        // The helper is also passed to the callback, so it stays reachable until the async check
        // answers.
        helper.postAsyncVerify(areaCode, phoneNumber, new VerifyCallback(this, helper));
    }

    // 验证码校验成功后按动作跳转
    final void handleAction(int pageAction) {
        AccountFlowHelper.hideKeyboard(activity);

        switch (pageAction) {
            case 2:
            case 7:
                handleInspectResult();
                break;
            case 8:
            case 11:
                activity.dismissLoadingBar();

                // With isInspect, action 8 passes the inspect flag, action, phone and area code to
                // MODIFY_PWD_APPLY; without it LoginFlow's to-pwd-apply flag is cleared and no
                // Bundle is passed.
                if (isInspect) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_INSPECT_FLAG", true);
                    bundle.putInt("page_action_vcode", this.pageAction);
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("areaCode", areaCode);
                    activity.showPageWithAnimation(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
                } else {
                    LoginFlow.get().setToPwdApply(false);
                    activity.showPageWithAnimation(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case 12:
                activity.dismissLoadingBar();

                // Opens the change-phone page as a non-main-device change, carrying the inspect
                // flag and the hidden phone number.
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspect);
                bundle.putBoolean("isMdeviceChangePhone", false);
                bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
                activity.showPageDefault(UiId.CHANGE_PHONE.ordinal(), bundle);
                break;
            case 6:
                if (isInspect) {
                    // 账号安全中心里更换主设备
                    InspectHelper.setMainDevice(activity, hiddenPhoneNum, this.pageAction, phoneNumber, areaCode, PassportUtils.getUserEmail(), false, getPingbackRpage());
                } else {
                    bindPhone3(false);
                }
                break;
            // Action 9 ends in an account check instead of a bind.
            case 9:
                checkAccount();
                break;
            // All remaining actions bind the phone with block = false.
            default:
                bindPhone3(false);
                break;
        }
    }

    /**
     * Used for actions 2 and 7: in an inspect flow it either hands off to setOrChangePhone or
     * opens the bind or change page; outside inspect it binds the phone.
     */
    private void handleInspectResult() {
        if (isInspect) {
            if (fromSecondInspect) {
                InspectHelper.setOrChangePhone(activity, hiddenPhoneNum, phoneNumber, areaCode, pageAction, false, getPingbackRpage());
            } else {
                // The loading bar is dismissed only on this branch, before the page switch.
                activity.dismissLoadingBar();

                // go to related page
                if (pageAction == 7) {
                    goChangePhone();
                } else if (pageAction == 2) {
                    goBindPhone();
                }
            }
        } else {
            bindPhone3(false);
        }
    }

    private void goBindPhone() {
        // Opens the bind page as an inspect flow with action 2, without passing the phone number.
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        activity.showPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void goChangePhone() {
        // Opens the change-phone page as an inspect flow with action 7.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);

        activity.showPageDefault(UiId.CHANGE_PHONE.ordinal(), bundle);

    }

    // 按页面动作提交短信验证码
    private void dispatchAction(int pageAction) {
        switch (pageAction) {
            case 1:
            case 4:
            case 5:
                loginOrRegister();
                break;
            case 9:
                verifyPhoneLogin();
                break;
            case 141:
                // The finger helpers receive the countdown handler together with the fragment and
                // the code.
                FingerLoginHelper.preRegisterFinger((PBActivity) activity, smsCode, (PhoneBaseFragment) this, handler);
                break;
            case 3:
                verifyDeviceLogin();
                break;
            case 6:
                if (isInspect) {
                    verifyCode();
                } else {
                    verifyBindCode();
                }
                break;
            case 7:
                if (isInspect) {
                    verifyCode();
                } else {
                    verifyMdevice();
                }
                break;
            case 13:
                if (LoginFlow.get().isIqiyiFingerFlow()) {
                    FingerLoginHelper.confirmIqiyiFingerLogin((PBActivity) activity, smsCode, (PhoneBaseFragment) this, handler);
                } else {
                    FingerLoginHelper.guideRegisterFinger(activity, smsCode, this, handler);
                }
                break;
            case 14:
                // Action 14 also sends the finger-login result stored in RegisterManager.
                String result = RegisterManager.getInstance().getLoginFingerResult();
                FingerLoginHelper.confirmFingerLogin(activity, result, smsCode, this, handler);
                break;
            case 130:
                FingerLoginHelper.preFingerPay(activity, smsCode, this, handler);
                break;
            case 131:
                FingerLoginHelper.enableFingerLogin(activity, smsCode, this, handler);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
                verifyWithType(pageAction);
                break;
            default:
                verifyCode();
                break;
        }
    }



}
