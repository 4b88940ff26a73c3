/*
 * Runs a third-party (SNS) login inside an embedded web view. onViewCreated takes the SNSType the
 * activity hands over as transform data, finishes the activity if there is none, and otherwise
 * sets up the title and back button, registers loginCallback and starts the web view login for
 * that type's login_type. The web view then reports each outcome through loginCallback, which
 * clears the loading bar and moves to the next page or dialog. The snsType field is shared by the
 * title setup and the success and failure callbacks, so it must be set before initView and login
 * run.
 */
package org.velreren.android.video.ui.account.sns;

import org.velreren.android.video.ui.account.UiId;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneSNSLogin extends AbsMultiAccountUI {

    private ThirdpartyWebView webView;

    /**
     * Set only from the activity's transform data; onSuccess, onFailed and initView read its
     * login_type, so they depend on onViewCreated having assigned it before the web view login
     * starts.
     */
    private SNSType snsType;

    /**
     * Receives the web view's login results; every outcome except a detached onMustVerifyPhone
     * dismisses the loading bar that beforeLogin shows.
     */
    private ThirdpartyLoginCallback loginCallback = new ThirdpartyLoginCallback() {
        @Override
        public void beforeLogin() {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            // 设置登录方式
            PassportUtil.setLoginType(snsType.login_type);
            // Also stores the type as text as the last login way, so a login_type of 4 is saved as
            // the string "4".
            UserBehavior.setLastLoginWay(String.valueOf(snsType.login_type));
            // Sends a success pingback only for login types 2, 4, 5, 28 and 32; any other type
            // leaves the switch without one.
            switch (snsType.login_type) {
                case 2:
                    PassportPingback.show("mba3rdlgnok_wb");
                    break;
                case 4:
                    PassportPingback.show("mba3rdlgnok_QQ");
                    break;
                case 5:
                    PassportPingback.show("mba3rdlgnok_zfb");
                    break;
                case 28:
                    PassportPingback.show("mba3rdlgnok_fb");
                    break;
                case 32:
                    PassportPingback.show("mba3rdlgnok_gg");
                    break;
            }
            // The success message is a format string filled with the display name whose string
            // resource id is looked up from the login type.
            PToast.toast(mActivity, mActivity.getString(R.string.psdk_sns_login_success, mActivity.getString(PassportHelper.getNameByLoginType(snsType.login_type))));
            // Goes to the bind-phone page only when the verification state is not 1 and the helper
            // asks for binding after login; otherwise the multi-account check inherited from
            // AbsMultiAccountUI continues the flow.
            if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) {
                mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                isSatisfyMultiAccount();
            }
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onFailed() {
            mActivity.dismissLoadingBar();
            PToast.toast(mActivity, mActivity.getString(R.string.psdk_sns_login_fail, mActivity.getString(PassportHelper.getNameByLoginType(snsType.login_type))));
            // If opening the phone login page throws, the exception is only logged and not
            // rethrown.
            try {
                mActivity.openUIPage(UiId.LOGIN_PHONE.ordinal());
            } catch (Exception e) {
                PassportLog.d("PhoneSNSLogin", "openUIPage:%s", e.getMessage());
            }
        }

        @Override
        public void onNewDevice() {
            mActivity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }

        @Override
        public void onNewDeviceH5() {
            mActivity.dismissLoadingBar();
            mActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onProtect(String tip) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showLoginProtectTipsDialog(mActivity, tip, getRpage());
        }

        @Override
        public void onMustVerifyPhone() {
            // Acts only while the fragment is attached; when it is detached nothing happens, not
            // even dismissing the loading bar.
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                // The shared LoginFlow is marked as a third-party, non-password login before the
                // phone verification page is opened.
                LoginFlow.get().setThirdpartyLogin(true);
                LoginFlow.get().setPwdLogin(false);
                mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
            }
        }

        @Override
        public void onRemoteSwitchOff(String snsType, String snsName) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, snsName, null);
        }

        @Override
        public void onShowRegisterDialog(String tip, String snsType) {
            mActivity.dismissLoadingBar();
            ConfirmDialog.showRegisterProtocolDialog(mActivity);
        }
    };

    @Override
    protected String getPageTag() {
        return "";
    }

    @Override
    protected String getRpage() {
        return "";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // Stores the root view in the inherited includeView field, which initView reads to find
        // the back button and title.
        this.includeView = includeView;
        Object transformData = mActivity.getTransformData();
        // A transform value that is not an SNSType, including null, is ignored, and if snsType is
        // still unset the activity is finished.
        if (transformData instanceof SNSType) {
            snsType = (SNSType) transformData;
        }
        if (null == snsType) {
            mActivity.finish();
        } else {
            // initView runs first so the title can use snsType, and the callback is attached
            // before login() so this login's results reach loginCallback.
            initView();
            webView = includeView.findViewById(R.id.thirdpartyWebView);
            webView.setThirdpartyLoginCallback(loginCallback);
            webView.login(snsType.login_type);
            PViewConfig.apply(mActivity);
        }
    }

    @Override
    protected void endLogin() {
        // Overrides the inherited endLogin so that it shows the fingerprint guide dialog on the
        // activity.
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    public void initView() {
        TextView back = includeView.findViewById(R.id.phoneTopMyAccountBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the transform data to false before going back; if sending the back key
                // throws, the activity is finished instead.
                mActivity.setTransformData(false);
                try {
                    mActivity.sendBackKey();
                } catch (Exception e) {
                    mActivity.finish();
                }
            }
        });

        TextView phoneTitle = includeView.findViewById(R.id.phoneTitle);
        // If the name lookup or getString throws, the error is logged and a fixed Chinese title is
        // shown instead.
        try {
            phoneTitle.setText(mActivity.getString(PassportHelper.getNameByLoginType(snsType.login_type)));
        } catch (Exception e) {
            PassportLog.d("PhoneSNSLogin", "getNameByLoginType:%s", e.getMessage());
            phoneTitle.setText("三方登录");
        }
    }

}
