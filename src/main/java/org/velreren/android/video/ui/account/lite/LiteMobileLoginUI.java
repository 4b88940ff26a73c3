/*
 * One-tap mobile-number login dialog. It shows the security phone from LoginFlow, starts mobile
 * authorization for the SIM operator while the dialog is built, and submits through the presenter
 * when the user taps submit. Closing, the back key and the switch-account link all lead to the SMS
 * login dialog rather than ending the activity.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteMobileLoginUI extends LiteBaseFragment implements View.OnClickListener {
    public static final String TAG = "LiteMobileLoginUI";
    private View contentView;
    private TextView reloginNameView;
    private TextView submitView;
    private TextView protocolView;

    public static void show(FragmentActivity activity) {
        LiteMobileLoginUI fragment = new LiteMobileLoginUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_mobile, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view must be inflated before initView and initData, which look up its
        // children.
        contentView = getContentView();
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyEvent();
            }
        });
        PViewConfig.apply(contentView);
        initTopLeftTex(contentView, getRpage());
        TextView titleView = contentView.findViewById(R.id.tv_title);
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        // The intent's title extra replaces the layout title only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        initView();
        initData();
        // Sets the mobile login origin to 2, then starts authorization with the current SIM
        // operator and access code before the dialog is returned.
        LoginFlow.get().setMobileLoginOrigin(2);
        PassportPingback.showL(getRpage());
        int operator = LoginFlow.get().getSimOperator();
        String pToken = LoginFlow.get().getAccessCode();
        PL.client().sdkLogin().mobileAuthorize(mActivity, operator, pToken, 0, null, null);
        checkFingerLogin(mActivity, true);
        return createDialog(contentView);
    }

    private void initView() {
        reloginNameView = contentView.findViewById(R.id.tv_relogin_name);
        submitView = contentView.findViewById(R.id.tv_submit);
        protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        submitView.setOnClickListener(this);
        submitView.setEnabled(true);
    }

    @Override
    protected void changeAccout() {
        PassportPingback.click("psprt_other", getRpage());
        sendSimPingback();
        LiteSmsLoginUI.show(mActivity);
        dismiss();
    }

    private void sendSimPingback() {
        PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()), "A7");
    }

    @Override
    public void onClick(View v) {
        // Submit logs mobile SDK pingback 0 and asks the presenter to run the mobile
        // authorization.
        if (v.getId() == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            mPresenter.mobileAuthorize(mActivity);
        }
    }

    protected String getRpage() {
        return "quick_login3";
    }

    protected void initData() {
        String reloginMobile = LoginFlow.get().getSecurityphone();
        reloginNameView.setText(reloginMobile);
        setProtocolText();
    }

    private void setProtocolText() {
        PassportHelper.buildMobileLinkedProtocolText(mActivity, protocolView);
    }

    @Override
    protected int getPageAction() {
        // Page action 4 is what getRequestType maps for this dialog.
        return 4;
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        PassportPingback.clickL("psprt_close", getRpage());
        PassportPingback.mobileSdkPingback(1);
        LiteSmsLoginUI.show(mActivity);
        dismiss();
        sendSimPingback();
    }
}
