/*
 * Shows a one-tap login page for the phone's own number. On view creation it looks up its views,
 * shows the avatar and the security phone, and starts mobile authorization with the SIM operator
 * and access code held in LoginFlow. It also requests fingerprint login. Tapping submit goes
 * through ThirdLoginPresenter, which reports back through the ThirdLoginContract.View callbacks at
 * the end of the class. The back key, the "change login" link and a failed login each switch to
 * the SMS or the phone-password page, chosen by PassportHelper.isSmsLoginDefault(). The exception
 * is a failure when the mobile login origin is 3, which opens registration instead.
 */
package org.velreren.android.video.ui.account.login;

import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;

public class LoginByMobileUI extends AbsMultiAccountUI implements View.OnClickListener, ThirdLoginContract.View {

    /**
     * Written into LoginFlow when the layout is requested, and also used as the log tag in
     * onThirdLoginFailed.
     */
    public static final String PAGE_TAG = "LoginByMobileUI";
    private TextView reloginNameView, protocolView;
    private PDV avatarView;
    /**
     * Created in onViewCreated with this page as its view, so the presenter's results arrive
     * through the callback methods below.
     */
    private ThirdLoginPresenter thirdLoginPresenter;

    private OtherWayView otherWayView;

    @Override
    protected int getContentLayoutId() {
        // Setting the page tag while the layout id is fetched marks this page as current in
        // LoginFlow before any of its views exist.
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // Must be assigned before initView, because every findViewById call there reads from
        // includeView.
        this.includeView = includeView;
        thirdLoginPresenter = new ThirdLoginPresenter(this);
        // initView assigns avatarView, reloginNameView and protocolView, and bindActivity writes
        // to all three, so swapping these two calls would dereference null fields.
        initView();
        bindActivity();
        PL.client().listener().onLoginUiCreated(mActivity.getIntent(), LoginFlow.get().getQrloginRpage());
        onUICreated();
        int simOperator = LoginFlow.get().getSimOperator();
        String accessCode = LoginFlow.get().getAccessCode();
        // Authorization starts as soon as the page is created, before any tap; a later submit tap
        // goes through the presenter instead.
        PL.client().sdkLogin().mobileAuthorize(mActivity, simOperator, accessCode, 0, null, null);
        // The cast requires the host activity to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        startFingerLogin((PhoneAccountActivity)mActivity);
    }

    private void startFingerLogin(PhoneAccountActivity phoneAccountActivity) {
        FingerLoginHelper.requestFingerLogin(phoneAccountActivity, true);
    }

    private void bindActivity() {
        UserInfo userInfo = PL.user();
        String phoneNumber = userInfo.getUserPhoneNum();
        String countryCode = userInfo.getAreaCode();
        // Masking the stored number lets it be compared directly with the security phone string
        // from LoginFlow.
        String formatPhoneNumber = AccountFlowHelper.maskPhoneNumber(countryCode, phoneNumber);

        String securityPhone = LoginFlow.get().getSecurityphone();

        // The saved last icon is used only when the masked number equals the security phone and an
        // icon is stored; a mismatch or an empty icon both fall back to the default image.
        if (formatPhoneNumber.equals(securityPhone)) {
            if (!PsdkUtils.isEmpty(userInfo.getLastIcon())) {
                avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // The security phone is shown whether or not it matched the stored user.
        reloginNameView.setText(securityPhone);
        PassportHelper.buildMobileLinkedProtocolText(mActivity, protocolView);

    }

    public void initView() {
        avatarView = (PDV) includeView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        TextView submitView = (TextView) includeView.findViewById(R.id.tv_submit);
        TextView cehgLogin = (TextView) includeView.findViewById(R.id.tv_chg_login);

        protocolView = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        submitView.setOnClickListener(this);
        // Enabled at once because this page needs no typed input before submitting.
        submitView.setEnabled(true);
        cehgLogin.setOnClickListener(this);

        // Its activity results are forwarded in onActivityResult, and it is released in
        // onDestroyView.
        otherWayView = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key is handled. It sends both pingbacks, then switches page, and returns
        // true even when mActivity is null, so the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.mobileSdkPingback(1);
            sendLoginPingback();
            if (PassportHelper.isSmsLoginDefault()) {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (mActivity != null) {
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                }
            }


            handled = true;

        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit sends pingback 0, the back key sends 1.
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            thirdLoginPresenter.mobileAuthorize(mActivity);
        } else if (id == R.id.tv_chg_login) {
            // Here the click pingback goes before the page switch and the login pingback after it;
            // the back key sends both first.
            PassportPingback.click("psprt_other", getRpage());
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            sendLoginPingback();
        }
    }

    private void sendLoginPingback() {
        PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A6");
    }

    @Override
    protected void endLogin() {
        // A missing "actionid" extra defaults to 1, so only an explicit 0 opens UNDERLOGIN; every
        // other value shows the fingerprint guide dialog.
        int nextActiond = mActivity.getIntent().getIntExtra("actionid", 1);
        if (nextActiond == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.showFingerGuideDialog(mActivity);
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Origin 1 gives "quick_login2", 2 gives "quick_login3", 3 gives "quick_login4"; any other
        // value, 0 included, gives "quick_login1".
        int mobileLoginOrigin = LoginFlow.get().getMobileLoginOrigin();
        if (mobileLoginOrigin == 1) {
            return "quick_login2";
        } else if (mobileLoginOrigin == 2) {
            return "quick_login3";
        } else if (mobileLoginOrigin == 3) {
            return "quick_login4";
        }
        return "quick_login1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // otherWayView is set only in initView, so a result arriving before the views exist is
        // skipped.
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onThirdLoginFailed(int loginType) {
        PassportLog.d(PAGE_TAG, "onThirdLoginFailed");
        PToast.toast(mActivity, mActivity.getString(R.string.psdk_mobile_login_failed));
        // Origin 3 sends a failed mobile login to registration rather than to a login page.
        if (LoginFlow.get().getMobileLoginOrigin() == 3) {
            mActivity.replaceUIPage(UiId.REGISTER.ordinal(), true, null);
        } else {
            if (PassportHelper.isSmsLoginDefault()) {
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }

    @Override
    public void onThirdLoginSuccess(int loginType) {
        // The numeric login type is stored in the SDK and, as a string, as the last login way.
        PassportUtil.setLoginType(loginType);
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
        PToast.toast(mActivity, mActivity.getString(R.string.psdk_login_success));
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    @Override
    public void onLoginNewDevice() {
        Bundle bundle = new Bundle();
        // Opens device verification with isSetPrimaryDevice false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
    }

    @Override
    public void onLoginNewDeviceH5() {
        mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String tipsCopywriting) {
        ConfirmDialog.showLoginProtectTipsDialog(mActivity, tipsCopywriting, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        // These flags are set before the verification entrance opens, so that page sees a
        // third-party, non-password login in LoginFlow.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String errorCode, String errorMsg) {
        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errorMsg, null);
    }

    @Override
    public void onShowReigsterProtocol(String loginType, String channel) {
        ConfirmDialog.showRegisterProtocolDialog(mActivity);
    }
}
