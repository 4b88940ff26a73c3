/*
 * Lite QR-code login page: it fetches a login token, shows it as a QR image, polls the server
 * until the code is accepted, then logs in with the returned value. refreshQrCode requests a
 * token; QrCodeFetchCallback loads the image; QrImageLoadListener then calls onQrShown, which
 * creates a Handler and schedules a 60-second QrRefreshTask and a 2-second QrTokenCheckTask, and
 * QrTokenCheckCallback reschedules the check after each failure. Every timer hangs off the single
 * handler field, so cancelRefreshTimer stops refresh and polling together. The helper classes
 * share state with this fragment through its package-visible fields.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

public class LoginByQrCodeFragment extends LiteLoginBaseFragment implements View.OnClickListener {
    /**
     * When non-empty, replaces defaultToken as the source sent with the token request and forces
     * type "1".
     */
    protected String overrideToken;
    /**
     * Source used when there is no override; if it is empty too, "" and type "0" are sent.
     */
    protected String defaultToken;
    private TextView tipView;
    PDV qrImageView;
    PRL progressView;
    PLL scanSuccessView;

    private View rootView;
    private ImageView refreshView;
    /**
     * Null whenever no timers are pending; scheduling is skipped while null, so timers start again
     * only through onQrShown.
     */
    private Handler handler;

    /**
     * Set by a fetch or image-load failure, cleared at the start of each refresh.
     */
    boolean qrLoadFailed;
    /**
     * Lets the QR-shown pingback fire once per fragment instance.
     */
    boolean pendingShowReport = true;
    /**
     * Set when the poll reports P01006, cleared by back-to-scan.
     */
    boolean scanSuccess = false;
    /**
     * Lets the scan-success show pingback fire once until back-to-scan re-arms it.
     */
    boolean pendingLoginReport = true;

    /**
     * Base type is 0; a subclass may override it, and 2 makes refreshQrCode send type "1"; the
     * value is also passed into the QR URI.
     */
    protected int getQrType() {
        return 0;
    }

    public static void show(LiteAccountActivity activity) {
        LoginByQrCodeFragment fragment = new LoginByQrCodeFragment();
        fragment.showInActivity(activity, fragment.getPageName());
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        rootView = inflateQrLayout();
        bindViews();
        applyLayout(rootView);
        return rootView;
    }

    final String getRpage() {
        return "";
    }

    private View inflateQrLayout() {
        return View.inflate(activity, R.layout.psdk_lite_qr, null);
    }

    public void bindViews() {
        TextView tvProtocol = rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, tvProtocol);

        qrImageView = rootView.findViewById(R.id.iv_qrlogin);
        refreshView = rootView.findViewById(R.id.iv_qrlogin_refresh);
        tipView = rootView.findViewById(R.id.tv_qrlogin_tip);

        progressView = rootView.findViewById(R.id.pr_qr);
        scanSuccessView = rootView.findViewById(R.id.pl_qr_scan_success);

        TextView tvBackToScan = rootView.findViewById(R.id.tv_back_to_scan);
        tvBackToScan.setOnClickListener(this);

        qrImageView.setOnClickListener(new QrCodeChangeClickListener(this));

        bindSwitchButtons();

        LiteOwvView owv = rootView.findViewById(R.id.other_lite_way_view);
        owv.initLogin(this, loginPresenter, 3, getRpage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_help) {
            PingbackSender.click("psprt_help", getRpage());
            PassportApi2.client().startOnlineServiceActivity(activity);
        } else if (id == R.id.tv_back_to_scan) {
            PingbackSender.click("psprt_qragain", getRpage());

            // Resets scan state and re-arms the one-shot pingback, and the shared login flow
            // forgets the scan before a fresh code is requested.
            scanSuccess = false;
            pendingLoginReport = true;
            LoginFlow.get().setQrCodeSuccess(false);

            // Cancelling first stops the old token's polling and refresh so they cannot act on the
            // new code.
            cancelRefreshTimer();

            scanSuccessView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops both timers; polling does not restart by itself.
        cancelRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming fetches a fresh code rather than continuing with the old one, since timers
        // restart only when a new image is shown.
        refreshQrCode();
    }

    final void loginByToken(String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        // Shows a loading bar first; LoginRequestCallback handles the login result.
        PassportApi2.loginByAuth(token, new LoginRequestCallback(this));
    }

    final void checkQrToken(String token) {
        PassportApi.isQrTokenLogin(token, new QrTokenCheckCallback(this, token));
    }

    final void scheduleQrCheck(String token) {
        // Polls every 2 s; does nothing once cancelRefreshTimer has nulled the handler, which ends
        // the polling loop.
        if (handler != null) {
            handler.postDelayed(new QrTokenCheckTask(this, token), 2000L);
        }
    }

    /**
     * Runs after the image is displayed: a new Handler replaces the nulled one, so both timers
     * start fresh for this token.
     */
    final void onQrShown(String token) {
        tipView.setVisibility(View.VISIBLE);
        handler = new Handler();
        scheduleRefresh();
        scheduleQrCheck(token);
    }

    final void loadQrImage(String token) {
        // Builds the image URI from the token and QR type; QrImageLoadListener keeps the token for
        // later polling.
        Uri url = PassportUtil.getLoginQrcodeURI("220", token, getQrType());
        qrImageView.loadImage(url, new QrImageLoadListener(this, token));
    }

    final void hideRefreshAnimation() {
        refreshView.clearAnimation();
        refreshView.setVisibility(View.GONE);
    }

    final void refreshQrCode() {
        qrLoadFailed = false;

        // Stops old timers before the request so a pending refresh or poll cannot fire against the
        // code being replaced.
        cancelRefreshTimer();
        startRefreshAnimation();

        qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        tipView.setVisibility(View.INVISIBLE);

        // Example: with overrideToken "abc" the request sends "abc" and "1"; with no override it
        // sends defaultToken and "1" only when getQrType() is 2, else "0"; if both are empty it
        // sends "" and "0".
        String imSrn = defaultToken;
        String type = getQrType() == 2 ? "1" : "0";

        if (!CommonUtils2.isEmpty(overrideToken)) {
            imSrn = overrideToken;
            type = "1";
        }

        if (CommonUtils2.isEmpty(imSrn)) {
            imSrn = "";
            type = "0";
        }

        // The result arrives in QrCodeFetchCallback, which loads the image and so leads to
        // onQrShown.
        PassportApi.genQrloginToken(type, imSrn, new QrCodeFetchCallback(this));
    }

    private void startRefreshAnimation() {
        refreshView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshView.setAnimation(anim);
        refreshView.startAnimation(anim);
    }

    private void scheduleRefresh() {
        if (handler != null) {
            // One-shot 60 s task; QrRefreshTask calls refreshQrCode, whose successful image
            // reschedules it, so codes renew every minute while shown.
            handler.postDelayed(new QrRefreshTask(this), 60 * 1000L);
        }
    }

    final void cancelRefreshTimer() {
        if (handler != null) {
            // A null token removes every pending callback, both refresh and poll; nulling the
            // field makes later schedule calls no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void bindSwitchButtons() {
        TextView tvLeft = rootView.findViewById(R.id.psdk_change_left_tv);
        tvLeft.setText(getString(R.string.psdk_login_by_sms_no_pwd));
        tvLeft.setOnClickListener(new DismissClickListener2(this));

        TextView tvMiddle = rootView.findViewById(R.id.psdk_change_middle_tv);
        rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
        tvMiddle.setVisibility(View.VISIBLE);
        tvMiddle.setText(getString(R.string.psdk_login_by_pwd));
        tvMiddle.setOnClickListener(new DismissClickListener(this));

        // The mobile option and its divider are shown only when PassportHelper reports mobile
        // login available.
        if (PassportHelper.isMobileLoginAvailable((Context) activity)) {
            TextView tvRight = rootView.findViewById(R.id.psdk_change_right_tv);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getString(R.string.psdk_login_by_mobile));
            rootView.findViewById(R.id.psdk_change_right_line).setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new SwitchToMobileClickListener(this));
        }
    }

    @Override
    protected void handleBack() {
        // Back calls finishActivity instead of the base behaviour.
        finishActivity();
    }

    final String getPageName() {
        return "LoginByQRCodeUI";
    }
}
