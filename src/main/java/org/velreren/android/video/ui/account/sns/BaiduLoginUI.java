/*
 * Fragment form of the Baidu SAPI login page, built on the multi-account login fragment. onCreate
 * initializes the Baidu SAPI; onViewCreated then stores the root view, finds the web view,
 * attaches retry views and a progress bar, and loads the login page. The third-party login
 * callback routes each outcome: on success it records the login way and either checks for multiple
 * accounts or opens forced phone binding, while the new-device, protection and must-verify-phone
 * cases each open their matching page.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiUtils;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.PassportDialogs;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import passport.sdk.core.res.IdRes;
import passport.sdk.core.res.LayoutRes;
import passport.sdk.core.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog2.ActivityTracker;
import app.login.finger.FingerLoginHelper;
import app.login.qr.MultiAccountFragment;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class BaiduLoginUI extends MultiAccountFragment{

    /**
     * Assigned in initWebView; onActivityResult and the retry handlers dereference it, so they
     * depend on the view having been created.
     */
    private SapiWebView webView;

    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };


    /**
     * Mirrors the base activity's setup but goes through the host activity and layout resources,
     * and a failure while building the progress bar is dropped without logging.
     */
    private void initErrorViews() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final View noNetworkView = inflater.inflate(LayoutRes.psdk_load_data_exception_hint, null);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the hide-and-reload to the web view's queue instead of running it
                // inside the click.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        noNetworkView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        });

        webView.setNoNetworkView(noNetworkView);

        final View timeoutView = inflater.inflate(LayoutRes.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        });

        webView.setTimeoutView(timeoutView);
        try {
            ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // Full-width bar, 2 dp tall, at x 0, y 0.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    SapiUtils.dip2px(activity, 2.0f),
                    0,
                    0)
            );
            webView.setProgressBar(progressBar);
        } catch (RuntimeException e) {}
    }

    protected void initWebView() {

        // rootView must already be set; onViewCreated sets it just before calling this method.
        webView = rootView.findViewById(IdRes.sapi_webview);
        initErrorViews();

        // Finishing the web flow closes the whole host activity, not just this fragment.
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            public void onFinish(int type) {
                activity.finish();
            }
        });

        webView.setAuthorizationListener(authorizationListener);

        // Loading comes last, after the error views, finish callback and listener are attached.
        webView.loadLogin(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onAuthorizedResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SAPI is initialized here, before onViewCreated builds and loads the web view.
        PassportApi2.client().sdkLogin().initBaiduSapi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored here because initWebView looks the web view up through rootView.
        rootView = view;
        initWebView();
        ActivityTracker.track(activity);
    }


    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_layout_sapi_webview;
    }

    @Override
    protected void initViews() {
        // The fingerprint guide is the only setup done here; the web view is built in
        // onViewCreated.
        FingerLoginHelper.guideFingerAfterLoginAuto(activity);
    }

    /**
     * Outcomes of a third-party login. Every handler except beforeLogin dismisses the loading bar,
     * directly or through the toast helpers, before moving on, and three of them return early when
     * the fragment is no longer added, so nothing is shown from a detached fragment.
     */
    private ThirdpartyLoginCallback thirdpartyLoginCallback = new ThirdpartyLoginCallback() {
        @Override
        public void beforeLogin() {
        }

        @Override
        public void onSuccess() {
            // Records login type 1, stores the same value as the last login way (the string "1"),
            // and sends the Baidu success pingback before the toast.
            PassportUtils.setLoginType(1);
            LoginWayStore.setLastLoginWay(String.valueOf(1));
            PingbackSender.show("mba3rdlgnok_bd");
            showLoginSuccess();

            // 如果未绑手机，跳转进入强制绑定手机号界面
            if (1 == PassportUtil.getVerificationState()
                    || !PassportHelper.isAccountBound()) {
                checkMultiAccount();
                return;
            }
            // 走强制绑定手机号逻辑
            activity.showPageWithAnimation(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
        }

        @Override
        public void onNewDevice() {
            activity.dismissLoadingBar();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            activity.showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
        }

        @Override
        public void onNewDeviceH5() {
            activity.dismissLoadingBar();
            activity.showPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
        }

        @Override
        public void onProtect(String s) {
            activity.dismissLoadingBar();
            // The callback's string is forwarded unchanged, together with this fragment's pingback
            // rpage.
            PassportHelper.startQrVerify(activity, s, getPingbackRpage());
        }

        @Override
        public void onFailed(String code, String message) {
            // The error code is dropped; only the message reaches the failure toast.
            showLoginFailure(message);
        }

        @Override
        public void onRemoteSwitchOff(String title, String msg) {
            // Returns without showing anything once the fragment is detached from its activity.
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PassportDialogs.showErrorDialog(activity, msg, null);
        }

        @Override
        public void onShowRegisterDialog(String title, String msg) {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            ConfirmDialog.showRegisterDialog(activity);
        }

        /**
         * 必须验证手机号回调
         */
        @Override
        public void onMustVerifyPhone() {
            if (!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            // Marks the flow as a third-party, non-password login before the verify-phone page
            // opens.
            LoginFlow.get().setThirdpartyLogin(true);
            LoginFlow.get().setPwdLogin(false);
            activity.showPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), null);
        }

    };

    @SuppressLint("StringFormatInvalid")
    private void showLoginSuccess() {
        // The success text is formatted with the Baidu title as its argument; after the toast, the
        // loading bar is dismissed.
        PToast.toast(activity, activity.getString(PsdkStringRes.psdk_sns_login_success, activity.getString
                (PsdkStringRes.psdk_sns_title_baidu)));// 登录成功
        activity.dismissLoadingBar();
    }

    @SuppressLint("StringFormatInvalid")
    private void showLoginFailure(String msg) {
        if (CommonUtils2.isEmpty(msg)) {
            // A null or empty message is replaced with the Baidu title, so the generic Baidu login failure text is shown.
            msg = activity.getString(PsdkStringRes.psdk_sns_title_baidu);

        }
        // A non-empty message from the callback is used as the format argument as it is.
        PToast.toast(activity, activity.getString(PsdkStringRes.psdk_sns_login_fail, msg));// 登录失败
        activity.dismissLoadingBar();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getPingbackRpage() {
        return "";
    }
}
