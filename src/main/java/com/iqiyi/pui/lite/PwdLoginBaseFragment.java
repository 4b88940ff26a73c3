/*
 * Password login page shared by the phone and email lite login screens. createView builds the
 * views, creates a PwdLoginPresenter bound to this fragment and restores the last region. The
 * login button sends the region code, account and password to that presenter, which reports back
 * through the PwdLoginContract.View callbacks here: success, failure codes, device checks, slide
 * verification and network errors. Subclasses supply the account field setup, UI name, title and
 * pingback names, and the listener classes in this package read and write its package-private
 * fields. Results from region picking and verification pages come back through onActivityResult,
 * which can retry the login.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.PwdLoginContract;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.ui.dialog.ConfirmDialog;
import passport.login.LoginSession;
import app.phonelogin.PhoneLoginFragment;

public abstract class PwdLoginBaseFragment extends LiteLoginBaseFragment
        implements View.OnClickListener, PwdLoginContract.View {

    private View rootView;
    /**
     * Account input. It holds a phone number, or an email address in email mode, and is configured
     * by setupAccountInput.
     */
    EditText phoneEditText;
    EditText passwordEditText;
    /**
     * Enabled only while hasAccountInput and isAccountValid both hold. It is switched off while a
     * request is running.
     */
    TextView loginButton;
    protected TextView regionTextView;
    private ImageView clearPhoneButton;
    ImageView clearPasswordButton;

    /**
     * Area code without the plus sign, for example "86". initRegion sets it and onActivityResult
     * replaces it with a picked region.
     */
    private String regionCode;
    private String regionName;

    /**
     * Written by PasswordTextWatcher as whether the password field is non-empty. It is one of the
     * two conditions for enabling login.
     */
    boolean hasAccountInput;
    private View forgetPwdView;
    /**
     * Assigned in initViews after initOtherLoginWays and just before initOtherLogin, so
     * initOtherLogin and any subclass override can use it.
     */
    protected LiteOwvView otherLoginWayView;

    /**
     * Created in createView with this fragment as its view. It handles the first login and the
     * slide-token retries.
     */
    private PwdLoginContract.Presenter presenter;

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive after the fragment is detached. Each one returns early
        // when isAdded is false instead of touching the activity.
        if (!isAdded()) {
            return;
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        if (!isAdded()) {
            return;
        }
        // Turns the login button back on, because onClick switched it off before sending the
        // request.
        setLoginEnabled(true);
        activity.dismissLoadingBar();
    }

    /**
     * Records the login way, notifies the client listener and the user, and then chooses where to
     * go. Insecure accounts go through checkMustChangePwd. Bound accounts open phone-account page
     * 8 when email is active, or page 3 otherwise, and then close this activity. All other
     * accounts end the login flow.
     */
    @Override
    public void onLoginSuccess() {
        if (!isAdded()) {
            return;
        }
        LoginWayStore.setLastLoginWay(getLoginUiName());
        PassportUtils.setLoginType(0);
        PingbackSender.showL(getSuccessPingbackBlock());
        PassportApi2.client().listener().onPwdLoginSuccess();
        PToast.toast(activity, getString(R.string.psdk_login_success));
        AccountFlowHelper.hideKeyboard(activity);
        LoginWayStore.setLastLoginWay("login_last_by_pwd");

        if (LoginFlow.get().isInsecure_account()) {
            checkMustChangePwd();
        } else {
            boolean jumpToPselfInfo = PassportHelper.isAccountBound();
            if (jumpToPselfInfo) {
                if (PassportUtil.isEmailActivite()) {
                    AccountFlowHelper.startPhoneAccount(activity, 8);
                } else {
                    AccountFlowHelper.startPhoneAccount(activity, 3);
                }
                finishActivity();
            } else {
                finishLoginFlow();
            }
        }
    }

    private void checkMustChangePwd() {
        // Login actions 7, 17 and 30 just close the activity and skip the change-password prompt.
        if (LoginFlow.get().getLoginAction() == 7
                || LoginFlow.get().getLoginAction() == 17
                || LoginFlow.get().getLoginAction() == 30) {
            activity.finish();
            return;
        }
        // Otherwise it shows the insecure-account dialog, whose change and cancel buttons are
        // handled by listeners that hold this fragment.
        ConfirmDialog.showInsecureDialog(activity, getString(R.string.psdk_phone_my_account_mustchangepsw0),
                getString(R.string.psdk_phone_my_account_mustchangepsw),
                getString(R.string.psdk_phone_my_account_mustchangepsw1), new ChangePwdTipClickListener(this),
                getString(R.string.psdk_phone_my_account_mustchangepsw3), new CancelTipClickListener(this));
        PingbackSender.show("CoAttack_tip");
    }

    @Override
    public void onLoginNewDevice() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_P00801", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        AccountFlowHelper.startPhoneAccount(activity, 44);
        finishActivity();
    }

    @Override
    public void onLoginProtect(String email) {
        if (!isAdded()) {
            return;
        }
        // Hands the email reported by the presenter to QR verification, tagged with this page's
        // pingback name.
        PassportHelper.startQrVerify(activity, email,
                getPingbackRpage());
    }

    @Override
    public void onLoginSlideVerification(String slideUrl) {
        // The slide URL is appended to the pingback. The captcha result returns to
        // onActivityResult with request code 1501, which retries the login with its token.
        PassportPingback.append(getPingbackRpage(), slideUrl);
        AccountFlowHelper.startCaptchaVerify(activity, this, 1501);
    }

    @Override
    public void onLoginNewDeviceH5() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_P00803", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        AccountFlowHelper.startPhoneAccount(activity, 29);
        finishActivity();
    }

    @Override
    public void onLoginMustVerifyPhone() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_P00807", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        // These flags are set before the page opens, so LoginFlow marks this as a password login
        // and not a third-party one.
        LoginFlow.get().setThirdpartyLogin(false);
        LoginFlow.get().setPwdLogin(true);
        AccountFlowHelper.startPhoneAccount(activity, 16);
        finishActivity();
    }

    private void doLogin() {
        // Clears the inspect tokens and stores the region name for the new-device flow before
        // calling the presenter. The account goes through getAccount, so a masked stored number is
        // sent in full.
        PassportHelper.clearInspectTokens();
        LoginFlow.get().setNewdevice_areaName(getRegionName());
        CommonUtils2.hideKeyboard(this.passwordEditText);
        LoginPingback.startLoginTracking(getPingbackRpage(), "ppwd");
        presenter.login(getRegionCode(), getAccount(), passwordEditText.getText().toString());
    }

    final void onForgetPwdClick() {
        PingbackSender.click("psprt_findpwd", getPingbackRpage());
        // The keyboard is hidden before jumpToForgetPwd leaves for phone-account page 48.
        CommonUtils2.hideKeyboard(passwordEditText);
        jumpToForgetPwd();
    }

    private void initOtherLoginWays() {
        // The left entry is routed through this fragment's onClick by its id, where it switches to
        // SMS login.
        TextView tvSwitch = rootView.findViewById(R.id.psdk_change_left_tv);
        tvSwitch.setText(getLoginTitle());
        tvSwitch.setOnClickListener(this);

        // The middle entry and its separator line appear only when mobile login is available.
        if (PassportHelper.isMobileLoginAvailable(activity)) {
            TextView tvOtherAccount = rootView.findViewById(R.id.psdk_change_middle_tv);
            rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
            tvOtherAccount.setVisibility(View.VISIBLE);
            tvOtherAccount.setText(getString(R.string.psdk_login_by_mobile));
            tvOtherAccount.setOnClickListener(new LoginByMobileClickListener(this));
        }

        // When fingerprint login is available, the right entry and its line are shown, and
        // showPage runs the finger register guide at once with the guide flag on.
        if (isFingerLoginAvailable()) {
            TextView tvFinger = rootView.findViewById(R.id.psdk_change_right_tv);
            View fingerLine = rootView.findViewById(R.id.psdk_change_right_line);
            tvFinger.setVisibility(View.VISIBLE);
            tvFinger.setText(getString(R.string.psdk_login_by_finger));
            fingerLine.setVisibility(View.VISIBLE);
            tvFinger.setOnClickListener(new FingerLoginClickListener(this));
            showPage(activity);
        }
    }

    @Override
    public void onLoginNetworkError() {
        if (!isAdded()) {
            return;
        }
        PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginVcode(String url) {

    }

    @Override
    public void onDisableAlterWhenLogin(String unBanTime) {
        if (!isAdded()) {
            return;
        }
        // Shows a dialog with cancel and OK buttons, and FinishClickListener handles the OK side.
        ConfirmDialog.createOptionalDialog(activity,
                getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel), getString(R.string.psdk_btn_OK),
                new FinishClickListener(this), true);
    }

    @Override
    public void onLoginFailed(String failCode, String failReason) {
        if (!isAdded()) {
            return;
        }
        handleLoginError(failCode, failReason);
    }

    private void handleLoginError(String failCode, String failReason) {
        // Empty codes are replaced with "" before they are used as a pingback value and as the
        // switch key. In Java, a switch on a null String throws NullPointerException.
        if (CommonUtils2.isEmpty(failCode)) {
            failCode = "";
        }
        PassportPingback.append(getPingbackRpage(), failCode);
        switch (failCode) {
            case "P00117":
                PingbackSender.show("al_ronpwd");
                PToast.toast(activity, failReason);
                break;
            // Sends the user to the security verification page with the account and region.
            case "P00159":
                jumpToSecurityVerify();
                break;
            // P00125 and P00119 both open the wrong-password dialog. P00125 shows the server's
            // reason, and P00119 passes null so the dialog falls back to its default text.
            case "P00125":
                PingbackSender.show("al_fgtpwd");
                showWrongPwdDialog(failReason, "al_fgtpwd");
                break;
            case "P00119":
                PingbackSender.show("al_fgtpwd");
                showWrongPwdDialog(null, "al_fgtpwd");
                break;
            // For this code the user goes to phone login with the region prefilled. The account is
            // added as phoneNumber only in phone mode, so an email never lands in the phone field.
            // This page is then dismissed.
            case "P00108":
                PingbackSender.click("psprt_go2reg", "al_noreg");
                PToast.toast(activity, R.string.psdk_account_not_register);

                Bundle b = new Bundle();
                b.putBoolean("isBaseLine", true);
                b.putString("areaCode", getRegionCode());
                b.putString("areaName", getRegionName());
                if (!isEmailMode()) {
                    b.putString("phoneNumber", getAccount());
                }
                PhoneLoginFragment.showWithArgs(activity, b);
                dismiss();
                break;
            // Any other code shows the reason followed by the code in brackets. For example,
            // reason "Busy" with code "X1" shows "Busy(X1)".
            default:
                PToast.toast(activity, failReason + "(" + failCode + ")");
                break;
        }
    }

    @Override
    public void onP00223(CheckEnvResult result) {
        // A null result is ignored. Level 3 goes straight to security verification. Any other
        // level starts secure detection with request code 1502, whose token comes back through
        // onActivityResult to retry the login.
        if (!isAdded() || result == null ) {
            return;
        }
        if (result.getLevel() == 3) {
            jumpToSecurityVerify();
        } else {
            AccountFlowHelper.startSecureDetect(activity, this,
                    1502,
                result.getToken(), 0);
        }
    }

    private void showWrongPwdDialog(String reason, final String contentType) {
        // A null reason falls back to the default wrong-password text.
        if (reason == null) {
            reason = activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }

        // Each button's listener receives contentType, so its pingback carries the same tag.
        ConfirmDialog.showPasswordDialog(activity, reason,
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new PwdToSmsLoginClickListener(this, contentType),
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new LostPwdClickListener(this, contentType),
                activity.getString(R.string.psdk_btn_cancel), new CancelPingbackClickListener(this, contentType));
    }

    final String getRegionCode() {
        return regionCode;
    }

    final String getRegionName() {
        return regionName;
    }

    /**
     * In email mode, any non-empty text that passes PsdkUtils.isEmail is valid at once. Every
     * other case falls through to the region length rules.
     */
    final boolean isAccountValid() {
        if (phoneEditText.length() != 0 && isEmailMode()
                && PsdkUtils.isEmail(phoneEditText.getText().toString())) {
            return true;
        }

        // Region "86" needs exactly 11 characters, "886" needs 10, and any other code only needs a
        // non-empty field. An email-mode entry that fails the email check is judged here too, so
        // "abc" passes under code "44" but fails under "86".
        switch (regionCode) {
            case "86":
                return phoneEditText.length() == 11;
            case "886":
                return phoneEditText.length() == 10;
            default:
                return phoneEditText.length() != 0;
        }
    }

    private void jumpToSecurityVerify() {
        // The same account is passed both as the account to verify and as phoneNumber, with the
        // security flag set, to page 6100.
        Bundle bundle = new Bundle();
        bundle.putString("to_verify_account", getAccount());
        bundle.putString("phoneNumber", getAccount());
        bundle.putString("areaCode", getRegionCode());
        bundle.putString("areaName", getRegionName());
        bundle.putBoolean("security", true);
        activity.jumpToPageId(6100, false, false, bundle);
    }

    private void jumpToForgetPwd() {
        AccountFlowHelper.startPhoneAccount(activity, 48);
    }

    /**
     * Phone-mode pingback names. EmailPwdLoginFragment overrides each one with its own value.
     */
    public String getPingbackRpage() {
        return "pssdkhf-psph";
    }

    public String getOcPingbackBlock() {
        return "pssdkhf-psph-oc";
    }

    public String getFingerPingbackBlock() {
        return "pssdkhf-psph-f";
    }

    public String getSuccessPingbackBlock() {
        return "pssdkhf-psphscs";
    }

    public String getLoginPingbackBlock() {
        return "pssdkhf-psphlg";
    }

    public String getMsgPingbackBlock() {
        return "pssdkhf-psph-msg";
    }

    /**
     * Also saved as the last login way when login succeeds.
     */
    protected abstract String getLoginUiName();

    /**
     * A subclass returns true to accept emails in isAccountValid and to keep the account out of
     * the phone-number prefill.
     */
    protected boolean isEmailMode() {
        return false;
    }

    protected String getLoginTitle() {
        return getString(R.string.psdk_login_by_sms);
    }

    /**
     * Default other-login setup. It needs otherLoginWayView, which initViews assigns just before
     * calling this.
     */
    protected void initOtherLogin() {
        otherLoginWayView.setupLogin(this, loginPresenter, getPingbackRpage());
    }

    /**
     * Must run after createView has found passwordEditText, since a watcher is attached to it
     * here. It must also run before initRegion, which writes to the regionTextView found here.
     */
    public void initViews() {
        regionTextView = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionTextView.setOnClickListener(new AreaCodeClickListener(this));
        clearPhoneButton = rootView.findViewById(R.id.img_delete_t);
        clearPhoneButton.setOnClickListener(new ClearPhoneClickListener(this));

        TextView tvProtocol = rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, tvProtocol);

        phoneEditText = rootView.findViewById(R.id.et_phone);
        setupAccountInput(phoneEditText);
        // Matches the clear button to any text already in the field before the watcher starts
        // listening.
        updatePhoneClearButton(phoneEditText.getText());
        phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));
        CheckBox showPasswordCheckBox = rootView.findViewById(R.id.cb_show_passwd);
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // The saved choice is applied to the input type directly. setChecked notifies
        // PasswordVisibilityListener only when the checked state changes, so if it already
        // matches, no callback would set the type.
        boolean isPasswordShowing = UserBehavior.isPasswordShow();
        if (isPasswordShowing) {
            this.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPasswordCheckBox.setChecked(isPasswordShowing);

        initOtherLoginWays();
        otherLoginWayView = rootView.findViewById(R.id.other_lite_way_view);
        initOtherLogin();
    }

    protected abstract void setupAccountInput(EditText editText);

    /**
     * Uses the last saved region code when there is one. Otherwise it uses 886 in Taiwan mode and
     * 86 elsewhere, each with its localized name. The saved name is read first and is overwritten
     * only in that fallback.
     */
    private void initRegion() {
        String lastRegionCode = LoginWayStore.getLastRegionCode();
        this.regionName = LoginWayStore.getLastRegionName();
        if (!TextUtils.isEmpty(lastRegionCode)) {
            this.regionCode = lastRegionCode;
            // Adding a '+' character to the String shows the code as, for example, "+86".
            this.regionTextView.setText('+' + regionCode);
        } else {
            if (PassportApi2.client().isTaiwanMode()) {
                this.regionCode = "886";
                this.regionName = activity.getString(R.string.psdk_phone_my_setting_region_taiwan);
            } else {
                this.regionCode = "86";
                this.regionName = activity.getString(R.string.psdk_phone_my_setting_region_mainland);
            }
            regionTextView.setText('+' + regionCode);
        }
    }

    /**
     * Null-safe, so callbacks such as dismissLoading do nothing if they run before the login
     * button exists.
     */
    protected void setLoginEnabled(boolean enable) {
        if (loginButton != null) {
            loginButton.setEnabled(enable);
        }
    }

    /**
     * Shows the clear-account button only for non-empty text. A null editable counts as empty.
     */
    void updatePhoneClearButton(Editable editable) {
        if (editable != null && editable.length() > 0) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the typed text unless it contains an asterisk and equals the stored auth key as
     * masked by maskPhoneNumber. Only in that case is the stored unmasked key returned. Any other
     * masked text is sent as typed.
     */
    final String getAccount() {
        String inputPhone = phoneEditText.getText().toString();
        String authPhone = LoginSession.getInstance().getAuthKey();
        // a masked number that matches the stored one stands for the full stored number
        if (!CommonUtils2.isEmpty(inputPhone) && inputPhone.contains("*")) {
            if (AccountFlowHelper.maskPhoneNumber("", authPhone).equals(inputPhone)) {
                inputPhone = authPhone;
            }
        }
        return inputPhone;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        activity.getFrameView().setVisibility(View.VISIBLE);
        rootView = createContentView();
        presenter = new PwdLoginPresenter(this);
        loginButton = rootView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        passwordEditText = rootView.findViewById(R.id.et_pwd);
        clearPasswordButton = rootView.findViewById(R.id.img_delete_b);
        forgetPwdView = rootView.findViewById(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(new ForgetPwdClickListener(this));
        clearPasswordButton.setOnClickListener(new ClearPwdClickListener(this));
        initViews();
        initRegion();

        // Records the page view once all views and the region are set up.
        PingbackSender.showL(getPingbackRpage());
        applyLayout(rootView);
        return rootView;
    }

    protected View createContentView() {
        return View.inflate(activity, R.layout.psdk_lite_password, null);
    }

    @Override
    protected void handleBack() {
        // Logs the cancelled login before closing the activity.
        LoginPingback.cancelLogin(getPingbackRpage());
        finishActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the region picker, and -1 is the value of Activity.RESULT_OK.
        if (requestCode == 0 && resultCode == -1) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                // regionCode is updated before updateLoginButton so the length check uses the new
                // region. For example, switching from 86 to 886 makes a 10-digit number valid.
                regionCode = region.regionCode;
                updateLoginButton();
                regionTextView.setText('+' + regionCode);
                LoginWayStore.setLastRegionCode(regionCode);
                LoginWayStore.setLastRegionName(region.regionName);
                regionName = region.regionName;
            }
        } else if ((requestCode == 1501
                || requestCode == 1502)
                && resultCode == -1) {
            // Captcha (1501) and secure detection (1502) return a token that retries the login
            // with the same account and password. Missing data gives a null token.
            String slideToken = data != null ? data.getStringExtra("token") : null;
            presenter.loginWithSlideToken(getRegionCode(),getAccount(),
                    passwordEditText.getText().toString(),slideToken);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // Request 102 returning RESULT_OK is treated as a successful login.
            onLoginSuccess();
        }
    }

    private void updateLoginButton() {
        // Applies the same rule PasswordTextWatcher uses.
        setLoginEnabled(hasAccountInput && isAccountValid());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_login) {
            // The button is disabled before the request so repeated taps cannot start another one.
            // dismissLoading turns it back on.
            setLoginEnabled(false);
            PingbackSender.clickL(getLoginPingbackBlock(), "Passport", getPingbackRpage());
            doLogin();
        } else if (viewId == R.id.psdk_change_left_tv) {
            // The left entry opens SMS login and dismisses this page.
            PingbackSender.clickL(getMsgPingbackBlock(), "Passport", getPingbackRpage());
            PhoneLoginFragment.show(activity);
            dismiss();
        }
    }
}
