/*
 * Runs a one-tap mobile-number login page. When the view is created it builds a
 * ThirdLoginPresenter, binds the views, and fills in the avatar and masked phone. It reports that
 * the login UI was created and then starts mobile authorization straight away, using the SIM
 * operator value and access code held in LoginFlow. The submit button asks the presenter to
 * authorize again. The switch button, the back key and most failures go to the SMS or phone login
 * page, chosen by PassportHelper.isDefaultLoginSwitchOn. The ThirdLoginContract.View callbacks
 * turn the presenter's results into toasts, stored login state or page switches.
 */
package app.login.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import passport.ui.dialog.ConfirmDialog;
import app.login.finger.FingerLoginHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.LoginStatInfo;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.OtherLoginWayView;
import psdk.view.PDV;

public class MobileLoginFragment extends MultiAccountFragment implements View.OnClickListener, ThirdLoginContract.View {
    private PDV avatarIcon;
    private TextView reloginNameText;
    private TextView protocolText;
    private OtherLoginWayView otherWayView;
    /**
     * Assigned in onViewCreated before initViews3 registers the click handlers, so the submit
     * branch of onClick finds it set.
     */
    private ThirdLoginPresenter presenter5;
    @Override
    public String getPageName() {
        return "LoginByMobileUI";
    }

    @Override
    public String getPingbackRpage() {
        // Origin 1 maps to quick_login2, 2 to quick_login3 and 3 to quick_login4; any other value,
        // 0 included, falls through to quick_login1.
        if (LoginFlow.get().getMobileLoginOrigin() == 1) {
            return "quick_login2";
        } else if (LoginFlow.get().getMobileLoginOrigin() == 2) {
            return "quick_login3";
        } else if(LoginFlow.get().getMobileLoginOrigin() == 3){
            return "quick_login4";
        }else{
            return "quick_login1";
        }    }
    @Override
    protected int getLayoutId() {
        // Records the page tag in LoginFlow as a side effect each time the layout id is asked for.
        LoginFlow.get().setPageTag("LoginByMobileUI");
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    protected void initViews() {

        Intent intent = activity.getIntent();

        // A missing "actionid" extra reads as 1, so only an explicit -2 opens the UNDERLOGIN page;
        // every other value runs the fingerprint guide instead.
        if (intent.getIntExtra("actionid", 1) == -2) {
            activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(),true,null);
        } else {
            FingerLoginHelper.guideFingerAfterLoginAuto(activity);

        }
    }

    /**
     * Needs rootView set first; onViewCreated assigns it before calling this.
     */
    public void initViews3() {
        avatarIcon = rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameText = rootView.findViewById(R.id.tv_relogin_name);
        TextView submitView = rootView.findViewById(R.id.tv_submit);
        TextView changeLoginView = rootView.findViewById(R.id.tv_chg_login);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);

        submitView.setOnClickListener(this);
        submitView.setEnabled(true);
        changeLoginView.setOnClickListener(this);

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将回调处理往下传递
        if(otherWayView != null) {
            otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit sends mobile pingback 0 and asks the presenter to authorize again. The
        // change-login button leaves for SMS or phone login and then sends the A6 pingback.
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            presenter5.mobileAuthorize(activity);
        } else if (id == R.id.tv_chg_login) {
            PingbackSender.click("psprt_other", getPingbackRpage());
            if (PassportHelper.isDefaultLoginSwitchOn()) {
                activity.showPageWithAnimation(UiId.LOGIN_SMS.ordinal(),true,null);
            } else {
                activity.showPageWithAnimation(UiId.LOGIN_PHONE.ordinal(),true,null);
            }
            reportPingback();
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
    public void onLoginMustVerifyPhone() {
        // Marks the flow as third-party and not password before the verification page reads these
        // flags.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        activity.switchPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onLoginNewDevice() {
        Bundle bundle = new Bundle();
        // The QR verify page receives isSetPrimaryDevice = false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        activity.showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);

    }

    @Override
    public void onLoginNewDeviceH5() {
        activity.switchPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onLoginProtect(String qrcodeIdentify) {
        PassportHelper.startQrVerify(activity, qrcodeIdentify, getPingbackRpage());
    }
    @Override
    public void onShowDialogWhenRemoteSwiterOff(final String status, final String errorMsg) {
        // Only errorMsg is shown; the dialog gets no action listener.
        PassportDialogs.showErrorDialog(activity, errorMsg, null);
    }

    @Override
    public void onShowReigsterProtocol(String registerProtocolUri, String protocolFullText) {
        ConfirmDialog.showRegisterDialog(activity);
    }

    @Override
    public void onThirdLoginFailed(int loginWay, String code, String msg) {
        // The code and message are appended with the "oneKey_auth" tag first. An empty msg is
        // replaced by the localized failure text before the toast. Then origin 3 goes to REGISTER
        // and any other origin goes to SMS or phone login.
        LoginStatInfo.getInstance().appendAll(code, msg, "oneKey_auth");
        PassportLog.d("LoginByMobileUI", "onThirdLoginFailed");
        if (CommonUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_mobile_login_failed);
        }
        PToast.toast(activity, msg);
        if (LoginFlow.get().getMobileLoginOrigin() == 3) {
            activity.showPageWithAnimation(UiId.REGISTER.ordinal(),true,null);
        } else {
            if (PassportHelper.isDefaultLoginSwitchOn()) {
                activity.showPageWithAnimation(UiId.LOGIN_SMS.ordinal(),true,null);
            } else {
                activity.showPageWithAnimation(UiId.LOGIN_PHONE.ordinal(),true,null);
            }
        }
    }

    @Override
    public void onThirdLoginSuccess(int loginWay) {
        // The same loginWay is stored twice: as the login type and as its decimal string for the
        // last login way. For example, 5 is stored as 5 and as "5".
        PassportUtils.setLoginType(loginWay);
        LoginWayStore.setLastLoginWay(String.valueOf(loginWay));
        PToast.toast(activity, activity.getString(R.string.psdk_login_success));
        FingerLoginHelper.guideFingerAfterLoginAuto(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initViews3, because every findViewById there goes through
        // it.
        this.rootView = view;
        presenter5 = new ThirdLoginPresenter(this);
        initViews3();
        // Runs after initViews3 because it writes into avatarIcon, reloginNameText and
        // protocolText.
        updateSecurityInfo();
        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(), LoginFlow.get().getQrloginRpage());
        sendShowPingback();
        // Authorization is started directly through the SDK client with desKey and token from
        // LoginFlow, separately from the presenter call that the submit button makes.
        int desKey = LoginFlow.get().getSimOperator();
        String token = LoginFlow.get().getAccessCode();
        PassportApi2.client().sdkLogin().mobileAuthorize(activity, desKey, token, 0, null,null);
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it sends mobile pingback 1 and the A6 pingback, switches page
        // and returns true. All other keys return false so they are handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.mobileSdkPingback(1);
            reportPingback();
            if (PassportHelper.isDefaultLoginSwitchOn()) {
                if (activity != null)
                    activity.showPageWithAnimation(UiId.LOGIN_SMS.ordinal(),true,null);
            } else {
                if (activity != null)
                    activity.showPageWithAnimation(UiId.LOGIN_PHONE.ordinal(),true,null);
            }
            return true;
        }
        return false;
    }

    /**
     * The user's area code and phone number are masked and compared with LoginFlow's security
     * phone. The stored last icon is shown only when the two match and the icon is non-empty;
     * otherwise the default image is used. The name line always shows the security phone string,
     * whether or not it matches.
     */
    private void updateSecurityInfo() {
        UserInfo userInfo = PassportApi2.user();
        String maskedPhone = AccountFlowHelper.maskPhoneNumber(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
        String encryptphone = LoginFlow.get().getSecurityphone();
        if (maskedPhone.equals(encryptphone)) {
            if (!CommonUtils2.isEmpty(userInfo.getLastIcon())) {
                avatarIcon.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatarIcon.setImageResource(R.drawable.psdk_my_main_login_img);
            }

        } else {
            avatarIcon.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        reloginNameText.setText(encryptphone);
        PassportHelper.buildProtocolLink(activity, protocolText);
    }

    private void reportPingback() {
        // The integer operator is sent as its decimal string, for example 2 as "2", together with
        // the fixed event "A6".
        String operatorType = String.valueOf(LoginFlow.get().getSimOperator());
        PassportPingback.sendMobileLoginPingback(operatorType, "A6");
    }
}
