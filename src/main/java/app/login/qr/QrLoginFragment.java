/*
 * QR-code login page that runs a token, image, poll and login cycle. refreshQrCode asks for a
 * token through QrTokenCallback, whose image listener calls showQrCode. That call creates a fresh
 * Handler, which fires a QrRefreshRunnable after 60 seconds and a QrTokenCheckRunnable every 2
 * seconds. cancelTimeout drops all posted work and nulls the handler, and since checkQrToken and
 * scheduleTimeout do nothing without a handler, late callbacks cannot restart polling. A
 * successful check calls loginByAuthToken, while failures set tokenExpired so a tap on the image
 * can refresh.
 */
package app.login.qr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;

import app.account.ui.AccountFlowHelper;
import app.login.finger.FingerLoginHelper;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import psdk.view.PDV;
import psdk.view.OtherLoginWayView;
import psdk.view.PLL;
import psdk.view.PRL;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

public class QrLoginFragment extends MultiAccountFragment implements View.OnClickListener {

    /**
     * True until the first QR image loads, which sends a one-time pingback and clears it.
     */
    boolean autoRefresh = true;
    private TextView backToScanText;
    private TextView helpText;
    private OtherLoginWayView otherWayView;
    // 是否显示二维码提示文本
    protected boolean showTip = true;
    /**
     * Set when token or image loading fails; QrImageClickListener only refreshes while it is true,
     * and refreshQrCode clears it.
     */
    boolean tokenExpired;
    // 二维码相关内容
    PDV qrImage;
    private ImageView refreshView;
    private TextView tipText;
    /**
     * Non-null only between showQrCode and cancelTimeout, and its presence is what keeps polling
     * and the refresh timer alive.
     */
    private Handler handler;
    // loginToken
    protected String loginToken;
    protected String loginPhone;
    protected String loginAccount;
    // 扫描和扫描成功的布局
    PRL scanView;
    PLL scanSuccessView;
    // 扫描成功标志
    boolean scanSucceeded = false;
    // 首次扫描
    boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        LoginFlow.get().setPageTag("LoginByQRCodeUI");
        return R.layout.psdk_login_qr;
    }

    @Override
    protected void initViews() {
        // An actionid of -2 opens the UNDERLOGIN page; any other value, including the default 1
        // when the extra is missing, runs the fingerprint guide.
        int actionId = this.activity.getIntent().getIntExtra("actionid", 1);
        if (actionId == -2) {
            this.activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerAfterLoginAuto(activity);
        }
    }

    /**
     * Qr首次显示时的创建
     */
    public void initViews4() {
        TextView protocolText = this.rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, protocolText);
        this.qrImage = this.rootView.findViewById(R.id.iv_qrlogin);
        this.refreshView = this.rootView.findViewById(R.id.iv_qrlogin_refresh);
        this.tipText = this.rootView.findViewById(R.id.tv_qrlogin_tip);

        scanView = this.rootView.findViewById(R.id.pr_qr);
        scanSuccessView = this.rootView.findViewById(R.id.pl_qr_scan_success);

        backToScanText = this.rootView.findViewById(R.id.tv_back_to_scan);
        backToScanText.setOnClickListener(this);

        // 刷新二维码点击
        this.qrImage.setOnClickListener(new QrImageClickListener(this));

        // Help, other-way and register views are wired only when getPageName returns this page's
        // own name, so otherWayView can stay null, which onActivityResult and onDestroyView allow
        // for.
        if ("LoginByQRCodeUI".equals(this.getPageName())) {
            this.helpText = this.rootView.findViewById(R.id.tv_help);
            if (PassportApi2.uiconfig().isShowHelpFeedback()) {
                this.helpText.setOnClickListener(this);
            } else {
                this.helpText.setVisibility(View.GONE);
            }

            this.otherWayView = this.rootView.findViewById(R.id.other_way_view);
            this.otherWayView.setFragment(this);

            showRegisterLink();
        }
    }

    /**
     * 将结果交给其他登录方式视图处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this.otherWayView != null) {
            this.otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PingbackSender.click("psprt_help", getPingbackRpage());
            PassportApi2.client().startOnlineServiceActivity(this.activity);
        } else if (id == R.id.tv_back_to_scan) {
            PingbackSender.click("psprt_qragain", this.getPingbackRpage());
            // Resets the scan state so a later P01006 poll result sends the show pingback again
            // and getPingbackRpage stops returning qr_login_ok.
            scanSucceeded = false;
            firstLoad = true;
            LoginFlow.get().setQrCodeSuccess(false);
            this.cancelTimeout();
            scanSuccessView.setVisibility(View.GONE);
            scanView.setVisibility(View.VISIBLE);
            this.refreshQrCode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.otherWayView != null) {
            this.otherWayView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 60-second refresh and the 2-second polling while the page is paused.
        cancelTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts a new token unless a user is already logged in.
        if (!PassportApi2.isLogin()) {
            this.refreshQrCode();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        this.rootView = view;
        initViews4();

        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(),
                LoginFlow.get().getQrloginRpage());

        sendShowPingback();
    }

    /**
     * 隐藏请求动画
     */
    final void hideRefreshAnim() {
        this.refreshView.clearAnimation();
        this.refreshView.setVisibility(View.GONE);
    }

    /**
     * 登录方式
     */
    final void loginByAuthToken(String authToken) {
        PUIPageActivity activity = this.activity;
        // Shows a loading bar that QrLoginRequestCallback dismisses on success, failure or network
        // error, as long as the fragment is still added.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        PassportApi2.loginByAuthReal(authToken, true, "pqr", new QrLoginRequestCallback(this));
    }

    final void refreshQrCode() {
        // Clears the expiry, stops old polling and the timer, and shows the spinner and
        // placeholder before the new token request.
        this.tokenExpired = false;
        this.cancelTimeout();
        this.startRefreshAnim();
        this.qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        this.tipText.setVisibility(View.INVISIBLE);
        String phone = this.loginPhone;
        // Example: with getQrType 0, loginPhone set and no loginAccount, the request sends type
        // "0" with that phone. A non-empty loginAccount replaces the phone and forces type "1". If
        // the chosen value is empty, phone becomes "" and type "0", even when getQrType is 2.
        String type = this.getQrType() == 2 ? "1" : "0";
        if (!CommonUtils2.isEmpty(this.loginAccount)) {
            phone = this.loginAccount;
            type = "1";
        }
        if (CommonUtils2.isEmpty(phone)) {
            phone = "";
            type = "0";
        }
        PassportApi.genQrloginToken(type, phone, new QrTokenCallback(this));
    }

    /**
     * 取消请求超时
     */
    final void cancelTimeout() {
        if (this.handler != null) {
            // Passing null removes every posted callback and message, so both the refresh runnable
            // and any pending check are dropped.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * 验证token
     */
    final void checkQrToken(String token) {
        if (this.handler != null) {
            // Each poll result posts the next poll 2 seconds later, and without a handler the
            // chain ends.
            this.handler.postDelayed(new QrTokenCheckRunnable(this, token), 2000L);
        }
    }

    /**
     * 显示二维码
     */
    final void showQrCode(String token) {
        if (this.showTip) {
            this.tipText.setVisibility(View.VISIBLE);
        } else {
            this.tipText.setVisibility(View.INVISIBLE);
        }
        // A new handler drops any timer or poll left from an earlier token before the new ones are
        // posted.
        cancelTimeout();
        this.handler = new Handler();
        this.scheduleTimeout();
        this.checkQrToken(token);
    }

    @Override
    public String getPageName() {
        return "LoginByQRCodeUI";
    }

    protected int getQrType() {
        return 0;
    }

    @Override
    public String getPingbackRpage() {
        // After a scan is reported, pingbacks use qr_login_ok instead of the flow's QR rpage.
        if (scanSucceeded) {
            return "qr_login_ok";
        }

        return LoginFlow.get().getQrloginRpage();
    }

    private void scheduleTimeout() {
        if (this.handler != null) {
            this.handler.postDelayed(new QrRefreshRunnable(this), 60000L);
        }
    }

    /**
     * 开启请求动画
     */
    private void startRefreshAnim() {
        this.refreshView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(QrLoginFragment.this.activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        this.refreshView.setAnimation(anim);
        this.refreshView.startAnimation(anim);
    }

}
