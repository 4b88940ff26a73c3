/*
 * SMS login page for a known account that shows the stored avatar and a masked phone number, and
 * sends a login SMS on submit. onViewCreated reads the fingerprint origin, binds views, fills user
 * data and then calls openVerify. openVerify either starts fingerprint login with the filled phone
 * number or offers the fingerprint guide. The order matters because fillUserInfo writes to views
 * bound in bindViews, and openVerify reads the phoneNumber that fillUserInfo sets.
 */
package app.login.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import app.account.ui.AccountFlowHelper;
import app.login.finger.FingerLoginHelper;
import app.account.phone.PhoneSmsBaseFragment;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import psdk.view.PDV;
import psdk.view.OtherLoginWayView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class ResmsLoginFragment extends PhoneSmsBaseFragment implements View.OnClickListener {

    protected TextView helpText;
    private PDV avatarView;
    private TextView nameText;
    private TextView phoneText;
    private OtherLoginWayView otherWayView;
    /**
     * Set only by readFingerFrom; it decides which fingerprint call openVerify makes.
     */
    private boolean fromFingerprint = false;

    private String getDisplayPhone() {
        // Masks using both the region code and the number that fillUserInfo set.
        return AccountFlowHelper.maskPhoneNumber(regionCode, phoneNumber);
    }

    /**
     * 读取指纹登录来源
     */
    private void readFingerFrom() {
        Object extraData = this.activity.getExtraData();
        if (extraData instanceof Bundle) {
            Bundle bundle = (Bundle) extraData;
            // Bundle.getInt returns 0 when the key is absent, so a missing key or any other value
            // leaves this false; only 30002 sets it.
            fromFingerprint = bundle.getInt("KEY_FINGER_FROM") == 30002;
        }
    }

    /**
     * 控制用户信息的填写
     */
    private void fillUserInfo() {
        UserInfo userInfo = PassportApi2.user();
        if (userInfo == null || CommonUtils2.isEmpty(userInfo.getLastIcon())) {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        } else {
            avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
        }

        // Example: a non-empty logout phone takes priority over the user's stored number; if it is
        // empty and no user exists, phoneNumber keeps its earlier value.
        String ph = PassportUtil.getUserPhoneWhenLogout();
        if (!TextUtils.isEmpty(ph)) {
            phoneNumber = ph;
        } else if (userInfo != null) {
            phoneNumber = userInfo.getUserPhoneNum();
        }

        // regionCode is replaced only when user info exists; otherwise the inherited value is used
        // for masking.
        if (userInfo != null) {
            regionCode = userInfo.getAreaCode();
        }

        nameText.setText(getDisplayPhone());
    }

    /**
     * 根据指纹登录来源进行后续处理
     */
    protected void openVerify(PBActivity activity) {
        if (fromFingerprint) {
            FingerLoginHelper.loginWithFinger(activity, phoneNumber);
        } else {
            FingerLoginHelper.tryFingerGuide(activity, true);
        }
    }

    @Override
    protected int getLayoutId() {
        LoginFlow.get().setPageTag("LoginByResmsUI");
        return R.layout.psdk_login_resms;
    }

    @Override
    public String getPhoneInput() {
        return phoneNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit, switch-login and help clicks each send a click pingback with this page's rpage
        // before acting.
        if (id == R.id.tv_submit) {
            PingbackSender.click("sl_login", this.getPingbackRpage());
            sendLoginSms();
        } else if (id == R.id.tv_chg_login) {
            PingbackSender.click("psprt_other", this.getPingbackRpage());
            gotoLoginPage();
        } else if (id == R.id.tv_help) {
            PingbackSender.click("psprt_help", getPingbackRpage());
            PassportApi2.client().startOnlineServiceActivity(this.activity);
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
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Re-enables submit whenever the page is shown again.
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;

        this.readFingerFrom();
        this.bindViews();
        this.fillUserInfo();

        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(), this.getPingbackRpage());

        this.sendShowPingback();
        // Runs last so it sees fromFingerprint and phoneNumber from the calls above.
        this.openVerify(activity);
    }

    @Override
    public void bindViews() {
        TextView protocolText = this.rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, protocolText);

        this.avatarView = this.rootView.findViewById(R.id.phone_avatar_icon);
        this.nameText = this.rootView.findViewById(R.id.tv_relogin_name);
        this.submitButton = this.rootView.findViewById(R.id.tv_submit);
        this.phoneText = this.rootView.findViewById(R.id.tv_chg_login);
        this.helpText = this.rootView.findViewById(R.id.tv_help);

        this.submitButton.setOnClickListener(this);
        this.phoneText.setOnClickListener(this);

        // When help is hidden, its line_help divider is hidden too; otherwise help clicks go
        // through onClick.
        if (PassportApi2.uiconfig().isShowHelpFeedback()) {
            this.helpText.setOnClickListener(this);
        } else {
            this.rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
            this.helpText.setVisibility(View.GONE);
        }

        this.otherWayView = this.rootView.findViewById(R.id.other_way_view);
        // Bound here so onActivityResult can forward activity results to it, and onDestroyView
        // releases it.
        this.otherWayView.setFragment(this);

        showRegisterLink();
    }

    @Override
    public String getPageName() {
        return "LoginByResmsUI";
    }

    @Override
    protected int getBizType() {
        return 5;
    }

    @Override
    public String getPingbackRpage() {
        return "re_sms_login";
    }
}
