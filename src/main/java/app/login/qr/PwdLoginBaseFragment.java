/*
 * Base for password login pages. Subclasses supply the area name, area code and phone number,
 * while this class binds the password field and its login, help, forget-password and clear
 * controls. onViewCreated creates a PwdLoginPresenter and then binds the views; a tap on login
 * disables the button and sends the credentials to the presenter. The presenter answers through
 * the PwdLoginContract.View callbacks, most of which return early when the fragment is no longer
 * added. Error codes are routed to toasts, the register page, a wrong-password dialog or security
 * verification. Slide and secure-detect results come back through onActivityResult, which submits
 * the login again with a token.
 */
package app.login.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.PwdLoginContract;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import passport.ui.dialog.ConfirmDialog;
import app.login.finger.FingerLoginHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.OtherLoginWayView;

public abstract class PwdLoginBaseFragment extends MultiAccountFragment
        implements PwdLoginContract.View, View.OnClickListener {
    protected EditText passwordEdit;
    protected TextView loginText;
    protected TextView helpText;
    protected ImageView clearIcon;
    protected OtherLoginWayView otherWayView;

    /**
     * Created in onViewCreated before initViews2, and used by doLogin and onActivityResult.
     */
    private PwdLoginContract.Presenter presenter4;

    public PwdLoginBaseFragment() {
    }

    /**
     * A null msg is replaced by the default wrong-password text. The dialog offers SMS login, lost
     * password and cancel, and each of these listeners receives this fragment and the given rpage.
     */
    private void showWrongPasswordDialog(String msg, String rpage) {
        if (msg == null) {
            msg = activity.getString(
                    R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        ConfirmDialog.showPasswordDialog(activity, msg,
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new SmsLoginJumpListener(this, rpage),
                activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new LostPasswordListener(this, rpage),
                activity.getString(R.string.psdk_btn_cancel),
                new CancelClickListener(this, rpage));
    }

    private void showMustChangePasswordDialog() {
        // For login action 7, 17 or 30 the activity is finished with no dialog. Any other action
        // shows the insecure-account dialog, offering password change or finish, and sends the
        // CoAttack_tip show pingback.
        if (LoginFlow.get().getLoginAction() == 7
                || LoginFlow.get().getLoginAction() == 17
                || LoginFlow.get().getLoginAction() == 30) {
            activity.finish();
        } else {
            ConfirmDialog.showInsecureDialog(activity,
                    getString(R.string.psdk_phone_my_account_mustchangepsw0),
                    getString(R.string.psdk_phone_my_account_mustchangepsw),
                    getString(R.string.psdk_phone_my_account_mustchangepsw1),
                    new ModifyPwdClickListener(this),
                    getString(R.string.psdk_phone_my_account_mustchangepsw3),
                    new FinishClickListener(this));
            PingbackSender.show("CoAttack_tip");
        }
    }

    private void goToModifyPasswordPage() {
        activity.switchPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    /**
     * The phone number is put under both "to_verify_account" and "phoneNumber", with "security"
     * set to true, and page 6100 is opened through jumpToPageId.
     */
    private void jumpToSecurityVerify() {
        Bundle args = new Bundle();
        args.putString("to_verify_account", getPhoneNumber());
        args.putString("phoneNumber", getPhoneNumber());
        args.putString("areaCode", getAreaCode());
        args.putString("areaName", getAreaName());
        args.putBoolean("security", true);
        activity.jumpToPageId(6100, false, false, args);
    }

    /**
     * Inspect tokens are cleared and tracking started before the request. The area name is stored
     * on LoginFlow, and the presenter gets the current password text as typed. The keyboard is
     * hidden only after the request is issued.
     */
    private void doLogin() {
        PassportHelper.clearInspectTokens();
        PingbackSender.click("login_btn", getPingbackRpage());
        LoginFlow.get().setNewdevice_areaName(getAreaName());
        LoginPingback.startLoginTracking(getPingbackRpage(), "ppwd");
        presenter4.login(getAreaCode(), getPhoneNumber(),
                passwordEdit.getText().toString());
        AccountFlowHelper.hideKeyboard(activity);
    }

    /**
     * A page named "LoginByPhoneUI" registers ModifyPwdCall.create(1), and any other page name
     * registers create(0). Both paths then switch to the modify-password entrance.
     */
    final void onForgetPasswordClicked() {
        String rpage = getPingbackRpage();
        PingbackSender.click("psprt_findpwd", rpage);
        AccountFlowHelper.hideKeyboard(activity);

        String className = getPageName();
        switch (className) {
            case "LoginByPhoneUI":
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(1));
                goToModifyPasswordPage();
                break;
            default:
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                goToModifyPasswordPage();
        }

    }

    @Override
    public void dismissLoading() {
        // Skipped when the fragment is detached. Otherwise it re-enables the login button that
        // onClick disabled before the request.
        if (!isAdded()) {
            return;
        }
        setLoginEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoginVcode(String vcode) {

    }

    @Override
    protected void initViews() {
        // Reads the login action from LoginFlow: -2 opens the UNDERLOGIN page and any other value
        // runs the fingerprint guide.
        if (LoginFlow.get().getLoginAction() == -2) {
            activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerAfterLoginAuto(activity);
        }
    }

    /**
     * loginText is bound only in initViews2, so calls before that do nothing.
     */
    protected void setLoginEnabled(boolean enable) {
        if (loginText != null) {
            loginText.setEnabled(enable);
        }
    }

    protected abstract Fragment getOtherWayFragment();

    protected abstract String getAreaName();

    protected abstract String getAreaCode();

    protected abstract String getPhoneNumber();

    /**
     * Requires rootView set; onViewCreated assigns it first. The other-way view gets this fragment
     * as its host.
     */
    public void initViews2() {
        otherWayView = (OtherLoginWayView) rootView
                .findViewById(R.id.other_way_view);
        getOtherWayFragment();
        otherWayView.setFragment(this);
        helpText = rootView.findViewById(R.id.tv_help);
        loginText = rootView.findViewById(R.id.tv_login);
        passwordEdit = rootView.findViewById(R.id.et_pwd);
        CheckBox showVisible = (CheckBox) rootView
                .findViewById(R.id.cb_show_passwd);
        TextView forgetPsView = (TextView) rootView
                .findViewById(R.id.tv_forget_pwd);
        clearIcon = rootView.findViewById(R.id.img_delete_b);

        loginText.setOnClickListener(this);
        // The help and forget-password branches each hide the shared line_help divider, so
        // disabling either one removes it.
        if (PassportApi2.uiconfig().isShowHelpFeedback()) {
            helpText.setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
        }

        if (PassportApi2.uiconfig().isShowForgetPassword()) {
            forgetPsView.setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            forgetPsView.setVisibility(View.GONE);
        }

        clearIcon.setOnClickListener(this);
        showVisible
                .setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        // The field starts as visible or masked according to the stored preference, and the
        // checkbox is then set to match that same value.
        boolean isPwdShow = UserBehavior.isPasswordShow();
        if (isPwdShow) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showVisible.setChecked(isPwdShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 or 3 with RESULT_OK submits the login again with the "token" extra, or
        // with null when there is no data. For example, code 3 with token "t" calls
        // loginWithSlideToken(area, phone, pwd, "t"). Request code 102 with RESULT_OK counts as a
        // login success. Every result is then passed to the other-way view.
        if ((requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK) {
            String token;
            if (data != null) {
                token = data.getStringExtra("token");
            } else {
                token = null;
            }
            presenter4.loginWithSlideToken(getAreaCode(), getPhoneNumber(),
                    passwordEdit.getText().toString(), token);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            onLoginSuccess();
        }
        //将回调处理往下传递
        if (otherWayView != null) {
            otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a PhoneAccountActivity; any other context makes this cast
        // throw ClassCastException.
        activity = (PhoneAccountActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // The button is disabled before the request so repeated taps cannot send duplicate
            // logins until dismissLoading enables it again.
            setLoginEnabled(false);
            doLogin();
        } else if (id == R.id.tv_help) {
            PingbackSender.click("psprt_help", getPingbackRpage());
            PassportApi2.client().startOnlineServiceActivity(activity);
        } else if (id == R.id.tv_forget_pwd) {
            onForgetPasswordClicked();
        } else if (id == R.id.img_delete_b) {
            passwordEdit.setText(null);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null)
            otherWayView.release();

    }

    @Override
    public void onDisableAlterWhenLogin(String requiredAppVersion) {
        if (!isAdded()) {
            return;
        }
        ConfirmDialog.createOptionalDialog(activity,
                getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                new NoOpClickListener(this),
                true);
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        if (!isAdded()) {
            return;
        }
        handleLoginError(code, msg);
    }

    @Override
    public void onLoginMustVerifyPhone() {
        if (!isAdded()) {
            return;
        }
        // Marks the flow as a password login, not third-party, before the verification page reads
        // these flags.
        PingbackSender.click("psprt_P00807", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        LoginFlow.get().setThirdpartyLogin(false);
        LoginFlow.get().setPwdLogin(true);
        activity.switchPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onLoginNetworkError() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_timeout", getPingbackRpage());
        PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginNewDevice() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_P00801", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        activity.switchPage(UiId.VERIFY_QR_CODE.ordinal());
    }

    @Override
    public void onLoginNewDeviceH5() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.click("psprt_P00803", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        activity.switchPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String token) {
        if (isAdded()) {
            // The entered phone number is stored as the session auth key before the QR
            // verification starts.
            LoginSession.getInstance().setAuthKey(getPhoneNumber());
            PassportHelper.startQrVerify(activity, token, getPingbackRpage());
        }
    }

    @Override
    public void onLoginSlideVerification(String typ) {
        PassportPingback.append(getPingbackRpage(), typ);
        AccountFlowHelper.startCaptchaVerify(activity, activity.getCurrentPage(), 2);
    }

    @Override
    public void onLoginSuccess() {
        // These records and the success listener run before the isAdded check, so they happen even
        // when the fragment is detached. When attached, an insecure account gets the
        // must-change-password flow. Otherwise a bound account goes to H5 binding if email is
        // active, or to phone binding if not. Any remaining case goes on to checkMultiAccount.
        LoginWayStore.setLastLoginWay(getPageName());
        PassportUtils.setLoginType(0);
        String eventId = "mbapwdlgnok";
        PingbackSender.show(eventId);
        PassportApi2.client().listener().onPwdLoginSuccess();
        if (isAdded()) {
            AccountFlowHelper.hideKeyboard(activity);
            if (LoginFlow.get().isInsecure_account()) {
                showMustChangePasswordDialog();
            } else {
                if (PassportHelper.isAccountBound()) {
                    if (PassportUtil.isEmailActivite()) {
                        activity.showPageWithAnimation(UiId.BIND_PHONE_H5.ordinal(), true,
                                null);
                    } else {
                        activity.showPageWithAnimation(UiId.BIND_PHONE_NUMBER.ordinal(),
                                true, null);
                    }
                } else {
                    checkMultiAccount();
                }
            }
        }
    }

    @Override
    public void onP00223(CheckEnvResult result) {
        // Level 3 opens the security verify page; any other level starts secure detection with the
        // result's token.
        if (isAdded() && result != null) {
            if (result.getLevel() == 3) {
                jumpToSecurityVerify();
            } else {
                AccountFlowHelper.startSecureDetect(activity, activity.getCurrentPage(),
                        3, result.getToken(),
                        0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set and the presenter created before initViews2, which uses both the views
        // and, through its listeners, presenter4.
        rootView = view;
        presenter4 = new PwdLoginPresenter(this);
        initViews2();
        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(), getPingbackRpage());
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        activity.showLoginLoadingBar(activity
                .getString(R.string.psdk_loading_login));
    }

    /**
     * Every code is appended to the pingback first. P00125 and P00119 both open the wrong-password
     * dialog, but P00119 passes null so the default text is shown. An unmatched code shows the
     * message with the code in brackets, for example "Failed" and "E1" become "Failed(E1)".
     */
    private void handleLoginError(String code, String msg) {
        PassportPingback.append(getPingbackRpage(), code);

        switch (code) {
            case "P00117":
                PingbackSender.show("al_ronpwd");
                PToast.toast(activity, msg);
                break;
            case "P00108":
                PingbackSender.click("psprt_go2reg", "al_noreg");
                PToast.toast(activity, R.string.psdk_account_not_register);
                // The register page is prefilled with the entered area code, area name and phone
                // number, plus isBaseLine = true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber", getPhoneNumber());
                activity.showPage(UiId.REGISTER.ordinal(), bundle);
                break;
            case "P00125":
                PingbackSender.show("al_fgtpwd");
                showWrongPasswordDialog(msg, "al_fgtpwd");
                break;
            case "P00159":
                jumpToSecurityVerify();
                break;
            case "P00119":
                PingbackSender.show("al_fgtpwd");
                showWrongPasswordDialog(null, "al_fgtpwd");
                break;
            default:
                PToast.toast(activity, msg + "(" + code + ")");
        }
    }
}
