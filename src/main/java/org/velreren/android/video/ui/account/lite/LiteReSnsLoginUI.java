/*
 * Shows a re-login dialog for a third-party account, or switches to SMS login when no third-party
 * option applies. initData parses the last login way: 4 with QQ available, or 29 with the Weixin
 * option shown, sets a Byte tag plus matching text and icon on the submit button; any other case
 * opens LiteSmsLoginUI and dismisses this dialog. On submit, submitClickListener reads that tag to
 * pick the QQ or Weixin presenter call, so the tag is the only state passed from setup to click
 * handling.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSnsLoginUI extends LiteBaseFragment implements View.OnClickListener {
    public static final String TAG = "LiteReSnsLoginUI";
    protected View mContentView;
    protected View rl_submit;
    protected TextView tv_relogin_name, tv_submit;

    public static void show(FragmentActivity activity) {
        new LiteReSnsLoginUI().show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        View view = View.inflate(mActivity, R.layout.psdk_lite_login_sns, null);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        TextView tvProtocol = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tvProtocol);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);
        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
        initTopLeftTex(mContentView, getRpage());
        tv_submit = (TextView) mContentView.findViewById(R.id.tv_submit);
        rl_submit.setOnClickListener(submitClickListener);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                mActivity.finish();
            }
        });
        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        return createDialog(mContentView);
    }

    /**
     * Left empty; the submit button uses submitClickListener instead.
     */
    @Override
    public void onClick(View view) {

    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is unset when initData fell through to SMS login, and the instanceof check
            // returns early in that case.
            Object tag = rl_submit.getTag();
            if (!(tag instanceof Byte)) {
                return;
            }
            Byte type = (Byte) tag;
            // Case values 2 and 1 match the tags set in initData for QQ and Weixin; the Byte is
            // unboxed for the switch.
            switch (type) {
                case 2:
                    // A last third-party login of 4 is logged as a repeat QQ login, "ol_rego_qq";
                    // anything else as a first one.
                    if (UserBehavior.getLastThirdLogin() == 4) {
                        PassportPingback.clickL("ol_rego_qq", getRpage());
                    } else {
                        PassportPingback.clickL("ol_go_qq", getRpage());
                    }
                    mPresenter.doQQSdkLogin(mActivity);
                    break;
                case 1:
                    if (UserBehavior.getLastThirdLogin() == 29) {
                        PassportPingback.clickL("ol_rego_wx", getRpage());
                    } else {
                        PassportPingback.clickL("ol_go_wx", getRpage());
                    }
                    // The network check is done only on the Weixin path. With no network it shows
                    // a toast and the dialog stays; otherwise it records the Weixin call, starts
                    // login and finishes the host activity.
                    if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
                        PToast.toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
                    } else {
                        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
                        mPresenter.doWeixinLogin(mActivity);
                        mActivity.finish();
                    }
                    break;

            }
        }
    };
    /**
     * True if any one of the three checks fails; evaluation stops at the first failing check.
     */
    private boolean isQQLoginUnavailable(Activity activity) {
        return !ThirdLoginStrategy.showQQSdkLogin()
                || !PL.client().sdkLogin().isQQLoginEnable()
                || !PL.client().sdkLogin().isQQSdkEnable(activity);
    }

    /**
     * Returns true when OtherWayView.showWeixin(true) returns false, meaning the Weixin option is
     * hidden; a new OtherWayView is built on each call.
     */
    private boolean getKeyboardMargin() {
        OtherWayView otherWayView = new OtherWayView(mActivity);
        return !otherWayView.showWeixin(true);
    }

    protected void initData() {
        tv_relogin_name.setText(PL.user().getUserAccount());
        // type starts at 0, so an unparsable login way matches no case and leads to SMS login.
        int type = 0;
        boolean needRelogin = true;
        String wayString = UserBehavior.getLastLoginWay();
        if (PsdkUtils.isNotEmpty(wayString)) {
            try {
                type = Integer.parseInt(wayString);
            } catch (Exception e) {
                PassportLog.d(TAG, e.getMessage());
            }
            switch (type) {
                case 4:
                    if (!isQQLoginUnavailable(mActivity)) {
                        needRelogin = false;
                        rl_submit.setTag((byte) 2);
                        tv_submit.setText(R.string.psdk_resns_qq);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                    }
                    break;
                case 29:
                    if (!getKeyboardMargin()) {
                        needRelogin = false;
                        rl_submit.setTag((byte) 1);
                        tv_submit.setText(R.string.psdk_resns_wx);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                    }
                    break;
            }
        }
        // Every path that did not set a tag ends here, so the dialog never stays open without a
        // usable button.
        if (needRelogin) {
            goToSmsLogin();
        }
    }

    /**
     * The SMS dialog is shown before this one is dismissed, keeping the host activity from being
     * left with no dialog.
     */
    private void goToSmsLogin() {
        LiteSmsLoginUI.show(mActivity);
        dismiss();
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
        // Back finishes the host activity, as the close button does.
        finishActivity();
    }

    protected String getRpage() {
        return "sns_login";
    }
}
