/*
 * Signs the user in from a bottom panel using an account held by another installed app. On each
 * resume it asks that app for its login state, and a weakly held callback sets the logo, the name
 * and the login button's action from the reply. If the user is logged in there, the button fetches
 * a token directly. Otherwise it stores a fresh request key in loginKey and opens that app's login
 * page, and the encrypted reply arrives in onNewIntent. Both paths end in loginWithToken, which
 * broadcasts success and closes the panel. The cancel path, the "other login" path and the
 * fallback paths finish the panel through handleOtherLogin.
 */
package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.account.ui.AccountFlowHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.ZalvofenApi;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.interflow.core.ZalvofenObj;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.account.api.LoginPageProxy;
import app.util.LoginWayStore;
import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PingbackSender;
import psdk.resource.DrawableIds;
import passport.sdk.module.res.ViewIds;
import passport.sdk.module.res.LayoutIds;
import psdk.resource.PsdkStringIds;
import passport.ui.dialog2.ActivityTracker;
import passport.login.LoginSession;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PDV;

/**
 * Bottom panel for signing in through the other app's account, with two paths. If that app reports
 * a logged-in user, an zalvofen token is fetched directly. Otherwise that app's login page is
 * opened and its encrypted result comes back through onNewIntent.
 */
public class ZalvofenActivity extends PBActivity {

    /**
     * Shown only when the other app reports a logged-in user, and hidden otherwise.
     */
    private TextView nameView;
    private TextView loginButton;
    private PDV logoView;

    /**
     * Stays 0 until startIqiyiLogin runs, and onNewIntent ignores replies while it is not above 0.
     * It is saved in onSaveInstanceState and restored in onCreate, so a reply that arrives after
     * the activity is recreated can still be decrypted.
     */
    private long loginKey;

    
    /**
     * Holds the activity weakly so a slow reply does not keep a closed panel alive. If the
     * activity has been collected, the reply is dropped.
     */
    private static class WeakGetIqiyiUserInfoCallback implements GetIqiyiUserInfoCallback {

        private WeakReference<ZalvofenActivity> activityRef;

        public WeakGetIqiyiUserInfoCallback(ZalvofenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFail() {
            PassportLog2.printLog("ZalvofenActivity", "getIqiyiLoginInfo onFail");
            ZalvofenActivity activity = activityRef.get();
            // A failed query is treated as logged out, so the button opens the other app's login
            // page.
            if (activity != null) activity.updateLoginView(false, null, null);
        }

        @Override
        public void onGetIqiyiUserInfo(Bundle bundle) {
            PassportLog2.printLog("ZalvofenActivity", "onGetIqiyiUserInfo success");
            // Missing keys give false and null, which selects the logged-out layout.
            boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
            String userName = bundle.getString("KEY_INFO_UNAME");
            String userIcon = bundle.getString("KEY_INFO_UICON");
            ZalvofenActivity activity = activityRef.get();
            if (activity != null) activity.updateLoginView(isLogin, userName, userIcon);
        }
    }

    public interface IInterceptor {
        void intercept(boolean mainTask);
    }

    /**
     * The loading bar stays up after a token arrives because loginWithToken dismisses it on every
     * outcome.
     */
    private void requestZalvofenToken() {

        showLoginLoadingBar(getString(PsdkStringIds.psdk_loading_wait));

        InterflowSdk.getZalvofenToken(new GetZalvofenTokenCallback() {

            @Override
            public void onGetZalvofenToken(String token) {
                loginWithToken(token);
            }

            @Override
            public void onFail() {
                dismissLoadingBar();
                PToast.toast(ZalvofenActivity.this, getString(PsdkStringIds.psdk_auth_err));
            }
        });

    }

    private void requestIqiyiUserInfo() {
        PassportLog2.printLog("ZalvofenActivity", "try to getIqiyiLoginInfo");
        // Runs on every resume, so the panel reflects a login the user just made in the other app.
        InterflowSdk.getIqiyiUserInfo(new WeakGetIqiyiUserInfoCallback(this));
    }

    /**
     * The views must exist before updateLoginView runs. onCreate calls this method before onResume
     * can start the user-info request.
     */
    private void initViews() {
        setContentView(LayoutIds.psdk_zalvofen);

        setupWindow();

        nameView = (TextView) findViewById(ViewIds.tv_zalvofen_name);
        loginButton = (TextView) findViewById(ViewIds.tv_btn1);
        logoView = (PDV) findViewById(ViewIds.iv_icon_logo);

        findViewById(ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.tv_other).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleOtherLogin();
            }
        });

        ActivityTracker.track(this);
    }

    private void handleOtherLogin() {
        // With otherLoginFinish=1, as set by launchAfterOtherLogin, the proxy is skipped.
        // Otherwise otherLogin=1 calls onActivityStart, and any other value calls onActivityPause,
        // including a missing extra, which reads as 0. The panel finishes in every case.
        if (CommonUtils2.getIntExtra(getIntent(), "otherLoginFinish", 0) != 1) {
            if (CommonUtils2.getIntExtra(getIntent(), "otherLogin", 0) == 1) {
                LoginPageProxy.getInstance().onActivityStart((Activity) this);
            } else {
                LoginPageProxy.getInstance().onActivityPause(this);
            }
        }
        finish();
    }

    // Shows the page as a full-width bottom panel over a dimmed, transparent background
    private void setupWindow() {

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.2f;
        
		// Zero decor padding keeps the MATCH_PARENT width from being inset.
		window.getDecorView().setPadding(0, 0 , 0, 0);

        // Changes to the layout params take effect only once they are set back on the window.
        window.setAttributes(layoutParams);
    }

    private void startIqiyiLogin() {
        // A new key is made for each attempt and stored before the other app is launched, so
        // onNewIntent can decrypt the reply with the same value.
        loginKey = DataEncryptor.generateRequestKey();
        try {
            InterflowSdk.startIqiyiLoginActivity(this, loginKey);
        } catch (Exception e) {
            PassportLog2.printLog("ZalvofenActivity", "iqiyi version < 9.6.5");
            handleOtherLogin();
        }
    }

    @Override
    public void finish() {
        // Every close in this class goes through this override, including cancel, the fallbacks
        // and a successful login.
        super.finish(0, 0);
    }

    /**
     * Opens the phone account screen at the given action id, with the bundle as its extras (a null
     * bundle adds none).
     */
    public void jumpToPage(int actionId, Bundle bundle) {
        AccountFlowHelper.startPhoneAccount(this, actionId, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);
        LoginSession.getInstance().setLoginMode("ZalvofenActivity");
        if (savedInstanceState != null) {
            // The key is restored before initViews, so it is in place before onResume and any
            // reply can arrive.
            loginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is only logged here. Returning the superclass result still lets back
            // close the panel.
            PingbackSender.click("psprt_back", getRpage());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The returned token is encrypted with the key generated when the login was requested
        if (loginKey > 0) {
            // A null object or an empty token is ignored, and the panel stays open.
            ZalvofenObj zalvofenObj = (ZalvofenObj) CommonUtils2.getParcelableExtra(intent, "EXTRA_ZALVOFEN_OBJ");
            if (zalvofenObj != null && !TextUtils.isEmpty(zalvofenObj.zalvofenToken)) {
                String token = DataEncryptor.decrypt(zalvofenObj.zalvofenToken, loginKey);
                // Marker sent by ZalvofenTransferActivity when its caller check fails.
                if ("TOKEN_FAILED".equals(token)) {
                    PassportLog2.printLog("ZalvofenActivity", "ZalvofenTransferActivity.TOKEN_FAILED");
                    handleOtherLogin();
                } else {
                    // The bar is shown here because this path does not pass through
                    // requestZalvofenToken.
                    showLoginLoadingBar(getString(PsdkStringIds.psdk_loading_wait));
                    loginWithToken(token);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestIqiyiUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("iqiyiLoginKey", loginKey);
    }

    @Override
    public String getRpage() {
        return "sso_login";
    }

    /**
     * Copies every extra from the caller, so flags such as otherLogin reach handleOtherLogin. A
     * null activity does nothing.
     */
    public static void launch(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ZalvofenActivity.class);
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Adds otherLoginFinish=1 to the copied extras, so handleOtherLogin only closes the panel and
     * skips the proxy.
     */
    public static void launchAfterOtherLogin(PBActivity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ZalvofenActivity.class);
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            intent.putExtra("otherLoginFinish", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * Every outcome dismisses the loading bar. On success the toast is shown and the panel
     * finishes before the broadcast goes out and the last login way is recorded.
     */
    private void loginWithToken(String token) {
        ZalvofenApi.opt_login(token, new RequestCallback() {
            @Override
            public void onNetworkError() {
                dismissLoadingBar();
                PToast.toast(ZalvofenActivity.this, PsdkStringIds.psdk_net_err);
            }

            @Override
            public void onFailed(String ctoken, String errorCode) {
                dismissLoadingBar();
                PToast.toast(ZalvofenActivity.this, PsdkStringIds.psdk_login_failure);
            }

            @Override
            public void onSuccess() {
                PingbackSender.show("sso_login_ok");
                dismissLoadingBar();
                PToast.toast(ZalvofenActivity.this, PsdkStringIds.psdk_login_success);
                finish();
                Intent intent = new Intent("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS");
                // LocalBroadcastManager delivers only to receivers registered inside this app's
                // process.
                LocalBroadcastManager.getInstance(ZalvofenActivity.this).sendBroadcast(intent);
                LoginWayStore.setLastLoginWay("login_last_by_auth");
            }
        });
    }

    public static void silentLoginDefault(final Activity activity) {
        // Passes true for defaultWay.
        silentLogin(activity, true);
    }

    @SuppressWarnings("unused")
    public static void silentLogin(final Activity activity, boolean defaultWay) {
        if (activity == null) {
            PassportLog2.printLog("ZalvofenActivity", "silentLogin activity null");
            return;
        }
        InterflowSdk.silentLogin(activity, defaultWay, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                launch(activity);
            }

            @Override
            public void onFailed(Object error) {
                PassportLog2.printLog("ZalvofenActivity", String.valueOf(error));
            }
        });
    }

    /**
     * Each call replaces the button's listener, so the most recent reply decides what the button
     * does. In the logged-in branch an empty icon URL leaves the current logo in place.
     */
    private void updateLoginView(boolean isLogin, String userName, String userIcon) {
        if (isLogin) {
            if (!CommonUtils2.isEmpty(userIcon)) {
                logoView.setImageURI(userIcon);
            }
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(userName);
            // Logged in: tapping fetches a token directly, without leaving this app.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender.click("sso_login_btn", getRpage());
                    requestZalvofenToken();
                }
            });
        } else {
            logoView.setImageResource(DrawableIds.psdk_icon_zalvofen);
            nameView.setVisibility(View.GONE);
            // Logged out: tapping opens the other app's login page and waits for onNewIntent.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender.click("sso_login_btn", getRpage());
                    startIqiyiLogin();
                }
            });
        }
    }
}
