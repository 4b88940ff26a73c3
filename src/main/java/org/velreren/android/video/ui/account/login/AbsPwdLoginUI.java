/*
 * Base for password login pages. It builds the shared password field, show-password toggle, help
 * and forget-password links, sends the credentials to a PwdLoginPresenter and turns each presenter
 * callback into the next page or dialog. Subclasses supply the account name, area code, area name
 * and current fragment; the same values feed the login request, the retry after a slide check and
 * the bundles for the register, SMS login and account verification pages. A login click disables
 * the button until dismissLoading enables it again. Success passes through the insecure-account
 * check, then the bind-phone check, then the inherited multi-account check, which ends in
 * endLogin.
 */
package org.velreren.android.video.ui.account.login;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.PwdLoginContract;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class AbsPwdLoginUI extends AbsMultiAccountUI implements View.OnClickListener, PwdLoginContract.View {

    /**
     * Request codes for the two slide checks; onActivityResult matches them to retry the login
     * with the returned token.
     */
    protected static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;
    protected static final int REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN = 3;
    protected ImageView img_delete_b;
    protected TextView tv_help, tv_login;
    protected EditText et_pwd;
    protected OtherWayView mOtherWayView;
    /**
     * Created in onViewCreated, so clicks and activity results that use it must come after the
     * view is created.
     */
    private PwdLoginContract.Presenter loginPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhoneAccountActivity; any other context makes this cast fail.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // includeView must be stored before initBaseView, which finds every widget through it.
        this.includeView = includeView;
        loginPresenter = new PwdLoginPresenter(this);
        initBaseView();
        PL.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
    }

    /**
     * Expects the layout to hold other_way_view, tv_help, tv_login, et_pwd, cb_show_passwd,
     * tv_forget_pwd, img_delete_b and line_help.
     */
    public void initBaseView() {
        mOtherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        mOtherWayView.setFragment(getCurrentFragment());
        tv_help = (TextView) includeView.findViewById(R.id.tv_help);
        tv_login = (TextView) includeView.findViewById(R.id.tv_login);
        et_pwd = (EditText) includeView.findViewById(R.id.et_pwd);
        CheckBox cb_show_passwd = (CheckBox) includeView.findViewById(R.id.cb_show_passwd);
        TextView tv_forget_pwd = (TextView) includeView.findViewById(R.id.tv_forget_pwd);
        img_delete_b = (ImageView) includeView.findViewById(R.id.img_delete_b);
        tv_login.setOnClickListener(this);
        // The shared line_help divider is hidden when either help or forget-password is switched
        // off.
        if (PL.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }
        if (PL.uiconfig().isShowForgetPassword()) {
            tv_forget_pwd.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_forget_pwd.setVisibility(View.GONE);
        }
        img_delete_b.setOnClickListener(this);
        cb_show_passwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the field between visible and masked password input, moves the cursor
                // back to the end of the text and saves the choice for later pages.
                if (isChecked) {
                    PassportPingback.click("psprt_swvisi", AbsPwdLoginUI.this.getRpage());
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                et_pwd.setSelection(et_pwd.length());
                UserBehavior.setPasswordShow(isChecked);
            }
        });
        // Restores the saved visibility first; setChecked then fires the listener above only if
        // the box state changes, and that listener applies the same input type and saves the same
        // value.
        boolean isPasswordShow = UserBehavior.isPasswordShow();
        if (isPasswordShow) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        cb_show_passwd.setChecked(isPasswordShow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // The button stays disabled until the presenter calls dismissLoading, so repeated taps
            // do not send more requests.
            refreshLoginBtnEnable(false);
            bindActivity();
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PL.client().startOnlineServiceActivity(mActivity);
        } else if (id == R.id.tv_forget_pwd) {
            forgetPassword();
        } else if (id == R.id.img_delete_b) {
            et_pwd.setText(null);
        }
    }

    private void bindActivity() {

        // Clears old tokens and stores the area name in LoginFlow before the request is sent.
        PassportHelper.clearAllTokens();
        PassportPingback.click("login_btn", getRpage());
        LoginFlow.get().setNewdevice_areaName(getAreaName());
        // The password is read straight from the field; onActivityResult sends the same name, area
        // code and password again after a slide check.
        loginPresenter.login(getAreaCode(), getName(), et_pwd.getText().toString());
        CommonUtils2.hideSoftkeyboard(mActivity);
    }

    /**
     * 手机号输入三次密码错误
     */
    private void showRetrievePasswordDialog(String showMsg, final String rpage) {
        // A null message falls back to the wrong-password-three-times text; rpage tags the
        // pingback of each button.
        String msg = showMsg;
        if (msg == null) {
            msg = mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        ConfirmDialog.showRetrievePasswordDialog(mActivity, msg,
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_go2sl", rpage);
                        // 跳转到短信登录页面
                        Bundle bundle = new Bundle();
                        bundle.putString("areaCode", getAreaCode());
                        bundle.putString("areaName", getAreaName());
                        // The phone number is prefilled on the SMS page only if its length is
                        // valid for the area code.
                        if (PsdkUtils.isPhoneLengthValid(getAreaCode(), getName())) {
                            bundle.putString("phoneNumber", getName());
                        }
                        mActivity.openUIPage(UiId.LOGIN_SMS.ordinal(), bundle);
                    }
                }, mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("lost_pwd", rpage);
                        forgetPassword();
                    }
                }, mActivity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("psprt_cncl", rpage);
                    }
                });
    }

    /**
     * 根据不同的登录方式，重置密码时走不同的流程
     *
     */
    private void forgetPassword() {
        PassportPingback.click("psprt_findpwd", getRpage());
        CommonUtils2.hideSoftkeyboard(mActivity);
        // getPageTag must not be null, because a switch on a null String throws. The
        // LoginByPhoneUI tag picks modify-password mode 1, every other tag picks mode 0, and both
        // open the same page.
        switch (getPageTag()) {
            case "LoginByPhoneUI":
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(1));
                openModifyPwdPage();
                break;
            default:
                RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                openModifyPwdPage();
                break;
        }
    }

    private void openModifyPwdPage(){
        mActivity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

    protected abstract String getAreaCode();

    protected abstract String getAreaName();

    protected abstract String getName();

    protected abstract Fragment getCurrentFragment();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mOtherWayView is still null if initBaseView never ran, hence the check before release.
        if (mOtherWayView != null) {
            mOtherWayView.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After either slide check returns RESULT_OK, the login is retried with the same
        // credentials plus the returned token; the token stays null if no intent came back.
        if ((requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION || requestCode == REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN) && resultCode == Activity.RESULT_OK) {
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            loginPresenter.loginWithSlideToken(getAreaCode(), getName(), et_pwd.getText().toString(), token);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102){
            onLoginSuccess();
        }
        // Every result is also passed to the other-way view, whatever its request code.
        if (mOtherWayView != null) {
            mOtherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }


    protected void refreshLoginBtnEnable(boolean enabled) {
        if (tv_login != null) {
            tv_login.setEnabled(enabled);
        }
    }

    @Override
    public void showLoading() {
        // The isAdded checks in these callbacks skip UI work when the presenter answers after the
        // fragment has left its activity.
        if(isAdded()){
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        }

    }

    @Override
    public void dismissLoading() {
        if(isAdded()){
            // Enables the login button again after onClick disabled it.
            refreshLoginBtnEnable(true);
            mActivity.dismissLoadingBar();
        }
    }

    @Override
    public void onLoginNetworkError() {
        if (isAdded()){
            PassportPingback.click("psprt_timeout", getRpage());
            PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onLoginSuccess() {
        // These records and the listener call run even when the fragment is detached; only the
        // navigation below needs isAdded.
        UserBehavior.setLastLoginWay(getPageTag());//获取当前的Tag 作为登录信息
        PassportUtil.setLoginType(0);//账密登录
        PassportPingback.show("mbapwdlgnok");

        PL.client().listener().onPwdLoginSuccess();
        if (isAdded()) {
            CommonUtils2.hideSoftkeyboard(mActivity);
            // Order matters: an insecure account is handled first, then a required phone binding
            // (the web page when the email is active, the native page otherwise), and only then
            // the multi-account check.
            if (LoginFlow.get().isInsecure_account()) {
                handleInsecureAccount();
            } else {
                if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
                    if(PassportUtil.isEmailActivite()){
                        mActivity.replaceUIPage(UiId.BIND_PHONE_H5.ordinal(),
                            true, null);
                    } else {
                        mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(),
                            true, null);
                    }
                } else {
                    isSatisfyMultiAccount();
                }
            }
        }
    }

    private void handleInsecureAccount() {
        // Login actions 7, 17 and 30 just close the activity; any other action shows the forced
        // password change dialog.
        if (LoginFlow.get().getLoginAction() == 7
                || LoginFlow.get().getLoginAction() == 17
                || LoginFlow.get().getLoginAction() == 30) {
            mActivity.finish();
        } else {
            ConfirmDialog.showInsecure(mActivity, getString(R.string.psdk_phone_my_account_mustchangepsw0),
                    getString(R.string.psdk_phone_my_account_mustchangepsw),
                    getString(R.string.psdk_phone_my_account_mustchangepsw1),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("CoAttack_tip_chgpwd", "CoAttack_tip");
                            RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
                            mActivity.replaceUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
                        }
                    }, getString(R.string.psdk_phone_my_account_mustchangepsw3), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("CoAttack_tip_cancel", "CoAttack_tip");
                            mActivity.finish();
                        }
                    });
            PassportPingback.show("CoAttack_tip");
        }
    }

    @Override
    public void onLoginFailed(String code, String message) {
        if (isAdded()) {
            handleLoginFailure(code, message);
        }
    }

    @Override
    public void onLoginNewDevice() {
        if (isAdded()) {
            PassportPingback.click("psprt_P00801", getRpage());
            CommonUtils2.hideSoftkeyboard(mActivity);
            // LoginFlow decides between QR-code verification and device verification; the device
            // page is told this is not a primary-device setup.
            if (LoginFlow.get().isRecommend_qrcode()) {
                mActivity.openUIPage(UiId.VERIFY_QR_CODE.ordinal());
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetPrimaryDevice", false);
                mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
            }
        }
    }

    @Override
    public void onLoginNewDeviceH5() {
        if (isAdded()) {
            PassportPingback.click("psprt_P00803", getRpage());
            CommonUtils2.hideSoftkeyboard(mActivity);
            mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
        }
    }

    @Override
    public void onLoginProtect(String description) {
        if (isAdded()) {
            ConfirmDialog.showLoginProtectTipsDialog(mActivity, description, getRpage());
        }
    }

    @Override
    public void onLoginMustVerifyPhone() {
        if (isAdded()) {
            PassportPingback.click("psprt_P00807", getRpage());
            CommonUtils2.hideSoftkeyboard(mActivity);
            // Marks the flow as a password login, not a third-party one, before the phone
            // verification page opens.
            LoginFlow.get().setThirdpartyLogin(false);
            LoginFlow.get().setPwdLogin(true);
            mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }
    }

    @Override
    public void onLoginVcode(String passport_vcode) {
        //没有场景要处理此事件
    }

    @Override
    public void onLoginSlideVerification(String slideInfo) {
        PassportPingback.append(getRpage(), slideInfo);
        // The result comes back to onActivityResult under REQUEST_CODE_TO_SLIDE_VERIFICTION.
        PassportHelper.toSlideVerification(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_VERIFICTION);
    }

    @Override
    public void onDisableAlterWhenLogin(String message) {
        if (isAdded()) {
            // Shows a fixed dialog with the phone verification title and the system-preserve text.
            ConfirmDialog.showdialogWhenVerifyPhone(mActivity, getString(R.string.psdk_verification_phone_entrance_title), getString(R.string.psdk_system_preserve), getString(R.string.psdk_phone_my_account_cancel), getString(R.string.psdk_btn_OK),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
        }
    }

    @Override
    public void onP00223(CheckEnvResult result) {
        // Stops on a null result or a detached fragment. Level 3 goes straight to account
        // verification; any other level starts a slide inspection with the result's token, and its
        // answer returns under REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN.
        if (!isAdded() || result == null) {
            return;
        }
        if (result.getLevel() == 3) {
            jumpToVerifyAccount();
        } else {
            PassportHelper.toSlideInspection(mActivity, mActivity.getCurrentUIPage(), REQUEST_CODE_TO_SLIDE_INSPECT_PWD_LOGIN, result.getToken(), 0);
        }

    }

    @Override
    protected void endLogin() {
        // Login action 0 replaces this page with the UNDERLOGIN page; any other action shows the
        // fingerprint guide dialog instead.
        if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    private void handleLoginFailure(String code, String message) {
        PassportPingback.append(getRpage(), code);
        // Maps the code to a failure type and then acts on the type; code must not be null. For
        // example, P00119 gives type 2 and the retrieve-password dialog with its default text, and
        // P00125 gives type 3 and the same dialog with the server message. An unknown code E1 with
        // the message Fail shows the toast Fail(E1).
        int failureType;
        switch (code) {
            case "P00108":
                failureType = 0;
                break;
            case "P00117":
                failureType = 1;
                break;
            case "P00119":
                failureType = 2;
                break;
            case "P00125":
                failureType = 3;
                break;
            case "P00159":
                failureType = 4;
                break;
            default:
                failureType = -1;
                break;
        }
        switch (failureType) {
            case 0:
                // After the not-registered toast, opens the register page with the typed name as
                // the phone number, along with the area code and name.
                PassportPingback.click("psprt_go2reg", "al_noreg");
                PToast.toast(mActivity, R.string.psdk_account_not_register);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                bundle.putString("phoneNumber", getName());
                mActivity.replaceUIPage(UiId.REGISTER.ordinal(), true, bundle);
                break;
            case 1:
                // Type 1 only records a show event and toasts the server message.
                PassportPingback.show("al_ronpwd");
                PToast.toast(mActivity, message);
                break;
            case 2:
                PassportPingback.show("al_fgtpwd");
                showRetrievePasswordDialog(null, "al_fgtpwd");
                break;
            case 3:
                PassportPingback.show("al_fgtpwd");
                showRetrievePasswordDialog(message, "al_fgtpwd");
                break;
            case 4:
                jumpToVerifyAccount();
                break;
            default:
                PToast.toast(mActivity, message + "(" + code + ")");
                break;
        }
    }

    private void jumpToVerifyAccount() {
        Bundle bundle = new Bundle();
        // The same typed name is passed as both to_verify_account and phoneNumber, with security
        // set to true.
        bundle.putString("to_verify_account", getName());
        bundle.putString("phoneNumber", getName());
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("areaName", getAreaName());
        bundle.putBoolean("security", true);
        mActivity.jumpToPageId(6100, false, false, bundle);
    }
}
