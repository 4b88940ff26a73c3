/*
 * Lite login page for signing in with the SIM operator's phone-number authorization. createView
 * inflates the layout, wires the footer links, shows the security phone held by LoginFlow and
 * starts a mobile authorization request at once. The submit button asks the presenter to authorize
 * again, while back and account-switch actions send pingbacks before leaving. When finger login is
 * available, the left link switches to finger login and a middle link offers account change;
 * otherwise the single left link offers account change.
 */
package com.iqiyi.pui.lite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.phonelogin.PhoneLoginFragment;
import passport.core.PassportApi2;
import app.util.LoginPingback;
import app.util.PingbackSender;
import passport.ui.dialog2.ActivityTracker;

/**
 * 手机号取号登录页
 */
public class LiteMobileLoginUI extends LiteLoginBaseFragment implements View.OnClickListener {
    /**
     * Root view set in createView; initViews and showSecurityPhone read views from it, so they
     * must run after it is assigned.
     */
    private View contentView;

    private TextView protocolText; //协议相关文字
    private TextView reloginNameText; //重登录时显示手机号

    private void initProtocol() {
        PassportHelper.buildProtocolLink(activity, protocolText);
    }

    private void initViews() {
        reloginNameText = contentView.findViewById(R.id.tv_relogin_name);
        TextView sumitBtn = contentView.findViewById(R.id.tv_submit);
        protocolText = contentView.findViewById(R.id.psdk_tv_protocol);

        sumitBtn.setOnClickListener(this);
        sumitBtn.setEnabled(true);
    }

    /**
     * Reports the SIM operator code from LoginFlow as a string with the fixed tag "A7"; both back
     * and account switch call it.
     */
    private void sendLoginPingback() {
        PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A7");
    }

    @Override
    protected void handleBack() {
        LoginPingback.cancelLogin(getRpage());
        PassportPingback.mobileSdkPingback(1);
        finishActivity();
        sendLoginPingback();
    }

    protected void onSwitchAccount() {
        // The phone login fragment is shown before this page is dismissed, so the activity always
        // has a page on screen.
        PingbackSender.clickL("pssdkhf-oc-sw", "Passport", getRpage());
        sendLoginPingback();

        PhoneLoginFragment.show(activity);
        dismiss();
    }

    protected View createContentView() {
        return View.inflate(activity, R.layout.psdk_lite_login_mobile, null);
    }

    /**
     * Fills the relogin label with LoginFlow's security phone, then builds the protocol links into
     * protocolText; initViews must run first so both views are set.
     */
    protected void showSecurityPhone() {
        String text = LoginFlow.get().getSecurityphone();
        reloginNameText.setText(text);

        initProtocol();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button id is handled; taps from any other view are ignored. Pingback 0
        // is sent before the presenter starts authorization.
        if (v.getId() == R.id.tv_submit) {
            PingbackSender.clickL("pssdkhf-oc-btn", "Passport", getRpage());

            PassportPingback.mobileSdkPingback(0);
            loginPresenter.mobileAuthorize(activity);
        }
    }

    public static void show(LiteAccountActivity activity) {
        new LiteMobileLoginUI().showInActivity(activity, "LiteMobileLoginUI");
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        contentView  = createContentView();
        ActivityTracker.track(contentView);

        TextView changeMode = contentView.findViewById(R.id.psdk_change_left_tv);
        // This listener is set first, but both branches below replace it.
        changeMode.setOnClickListener(this);

        // With finger login, the left link goes to finger login and the middle link plus its
        // divider become visible for account change; showPage is called only in this branch.
        if (isFingerLoginAvailable()) {
            changeMode.setText(getString(R.string.psdk_login_by_finger));
            changeMode.setOnClickListener(new OtherWayClickListener(this));

            TextView rightMode = contentView.findViewById(R.id.psdk_change_middle_tv);
            View rightLine = contentView.findViewById(R.id.psdk_change_middle_line);
            rightMode.setVisibility(View.VISIBLE);
            rightMode.setText(getString(R.string.psdk_change_account));
            rightLine.setVisibility(View.VISIBLE);
            rightMode.setOnClickListener(new FooterClickListener(this));

            showPage((PBActivity) activity);
        } else {    //显示“其它账号登录”
            changeMode.setText(getString(R.string.psdk_change_account));
            changeMode.setOnClickListener(new HeaderClickListener(this));
        }

        initViews();
        showSecurityPhone();
        // Records mobile login origin 2 in LoginFlow before the authorization below starts.
        LoginFlow.get().setMobileLoginOrigin(2);
        PingbackSender.showL(getRpage());

        int simOperator = LoginFlow.get().getSimOperator();
        String accessCode = LoginFlow.get().getAccessCode();
        // Starts authorization as soon as the view is built, using the operator and access code
        // LoginFlow already holds, with 0 and null for the last three arguments.
        PassportApi2.client().sdkLogin().mobileAuthorize(activity, simOperator, accessCode, 0, null, null);


        applyLayout(contentView);
        return contentView;
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    /**
     * Page key passed to the cancel, click and show pingbacks on this page.
     */
    protected String getRpage() {
        return "pssdkhf-oc";
    }
}
