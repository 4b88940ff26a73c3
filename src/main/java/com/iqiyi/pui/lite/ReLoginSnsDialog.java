/*
 * Re-login dialog that offers the last third-party way as one large button. createView inflates
 * the layout and wires the switch links. fillReLoginInfo then reads the last login way stored by
 * LiteThirdLoginContractView and sets the button tag, text, rseat and the icon strip. If the way
 * is missing, unparsable or unavailable, the dialog hands over to the SMS login page instead.
 * SnsLoginClickListener reads the tag set here, and the listeners reuse the rseat for their
 * statistics.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.account.ui.AccountFlowHelper;
import app.phonelogin.PhoneLoginFragment;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import app.login.qr.ThirdLoginChecker;
import passport.ui.dialog2.ActivityTracker;
import psdk.view.PDV;

/**
 * 二次登录方式弹层
 */
public class ReLoginSnsDialog extends LiteLoginBaseFragment {
    protected View rootView;
    /**
     * Package-private so SnsLoginClickListener can start a login through it.
     */
    LiteOwvView otherWayView;
    protected TextView nameView;
    /**
     * Its Byte tag, 1 or 2 as set here, tells SnsLoginClickListener which login to start.
     */
    protected TextView submitButton;
    private PDV avatarView;
    /**
     * Stays null unless fillReLoginInfo picks a way, and getRseat returns it unchanged.
     */
    private String rseat;

    /**
     * Created with the object, before any view exists. It reads submitButton only when clicked.
     */
    private View.OnClickListener submitClickListener = new SnsLoginClickListener(this);

    /**
     * Fallback for when no re-login way applies. It shows the SMS login page on the same activity
     * and dismisses this dialog.
     */
    private void finishToLogin() {
        PhoneLoginFragment.show(activity);
        dismiss();
    }

    /**
     * The SMS link is always shown. The middle and right links, and their divider lines, become
     * visible only when their checks pass.
     */
    private void initChangeLoginWays() {
        TextView leftTv = rootView.findViewById(R.id.psdk_change_left_tv);
        leftTv.setText(getString(R.string.psdk_login_by_sms_phone));
        leftTv.setOnClickListener(new SwitchToSmsLoginClickListener(this));

        if (PassportHelper.isMobileLoginAvailable((Context) activity)) {
            TextView middleTv = rootView.findViewById(R.id.psdk_change_middle_tv);
            View middleLine = rootView.findViewById(R.id.psdk_change_middle_line);
            middleLine.setVisibility(View.VISIBLE);
            middleTv.setVisibility(View.VISIBLE);
            middleTv.setText(getString(R.string.psdk_login_by_mobile));
            middleTv.setOnClickListener(new SwitchToPwdLoginClickListener(this));
        }

        if (isFingerLoginAvailable()) {
            TextView rightTv = rootView.findViewById(R.id.psdk_change_right_tv);
            View rightLine = rootView.findViewById(R.id.psdk_change_right_line);
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(getString(R.string.psdk_login_by_finger));
            rightLine.setVisibility(View.VISIBLE);
            rightTv.setOnClickListener(new FingerprintLoginListener(this));
            showPage((PBActivity) activity);
        }
    }

    /**
     * Returns the negation of ThirdLoginChecker.isWxLoginAvailable(activity, true). Only case 29
     * in fillReLoginInfo uses it.
     */
    private boolean isFingerprintUnavailable() {
        return !ThirdLoginChecker.isWxLoginAvailable(activity, true);
    }

    /**
     * Any one of three failing checks hides the QQ way: the strategy flag, the SDK switch, or the
     * QQ SDK check for this activity.
     */
    private boolean isQqLoginUnavailable(Activity activity) {
        return !ThirdLoginStrategy.showQQSdkLogin() || !PassportApi2.client().sdkLogin().isQQLoginEnable() || !PassportApi2.client().sdkLogin().isQQSdkEnable(activity);
    }


    @Override
    protected void handleBack() {
        //交互-返回
        LoginPingback.sendLoginFailed(getRseat());
        // A back press counts as a failed login for the current rseat and finishes the whole
        // activity, not just this dialog.
        finishActivity();
    }

    /**
     * Protected so a subclass can supply another layout, but that layout must still contain every
     * id that createView looks up.
     */
    protected View inflateLayout() {
        return View.inflate(activity, R.layout.psdk_lite_login_sns, null);
    }

    /**
     * Must run after createView has found the views, because it writes to nameView, avatarView and
     * submitButton.
     */
    protected void fillReLoginInfo() {
        UserInfo userInfo = PassportApi2.user();
        nameView.setText(userInfo.getUserAccount());
        String icon = userInfo.getLastIcon();
        // When there is no last icon, the default drawable is shown.
        if (!CommonUtils2.isEmpty(icon)) {
            avatarView.setImageURI(icon);
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        String type = LoginWayStore.getLastLoginWay();
        boolean finishLogin = true;
        // An unparsable stored value is logged and t stays 0, which matches no case and so ends in
        // finishToLogin. Example: "29" parses to 29, and if the check passes it sets tag 1, rseat
        // "pssdkhf-tp2-wx" and switchType 1, so the strip drops PSDK_WECHAT.
        if (PsdkUtils.isNotEmpty(type)) {
            int t = 0;
            try {
                t = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                ExceptionLogger.logException("LiteReSnsLoginUI", e);
            }
            switch (t) {
                case 29:
                    if (!isFingerprintUnavailable()) {
                        rseat = "pssdkhf-tp2-wx";
                        submitButton.setTag(Byte.valueOf((byte) 1));
                        submitButton.setText(R.string.psdk_resns_wx);
                        otherWayView.initLogin(this, loginPresenter, 1, getRseat());
                        finishLogin = false;
                    }
                    break;
                case 4:
                    if (!isQqLoginUnavailable(activity)) {
                        rseat = "pssdkhf-tp2-qq";
                        submitButton.setTag(Byte.valueOf((byte) 2));
                        submitButton.setText(R.string.psdk_resns_qq);
                        // switchType 2 removes PSDK_QQ from the strip, since the big button
                        // already offers that way.
                        otherWayView.initLogin(this, loginPresenter, 2, getRseat());
                        finishLogin = false;
                    }
                    break;
                default:
                    break;
            }

        }
        if (finishLogin) {//没有上次登录方式为空或者二次登录类型不合法
            finishToLogin();
        }
    }

    /**
     * Read by the listeners for their statistics. It is null before fillReLoginInfo runs or when
     * that method falls back.
     */
    protected String getRseat() {
        return rseat;
    }

    /**
     * Shows a new instance on the activity under the tag "LiteReSnsLoginUI", the same tag used for
     * exception logging.
     */
    public static void show(LiteAccountActivity activity) {
        new ReLoginSnsDialog().showInActivity(activity, "LiteReSnsLoginUI");
    }

    /**
     * 二次登录列表的创建view接口
     * @param savedInstanceState
     * @return VIEW
     */
    @Override
    public View createView(Bundle savedInstanceState) {
        // 显示二次登录界面
        rootView = inflateLayout();
        TextView tv_protocol = rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, tv_protocol);
        // otherWayView must be found before fillReLoginInfo calls initLogin on it.
        otherWayView = rootView.findViewById(R.id.other_lite_way_view);
        avatarView = rootView.findViewById(R.id.psdk_lite_avatar_iv);
        nameView = rootView.findViewById(R.id.tv_relogin_name);
        submitButton = rootView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(submitClickListener);
        // Order matters: both calls need rootView and the fields above, and fillReLoginInfo must
        // finish before showL so that getRseat has its value.
        initChangeLoginWays();
        fillReLoginInfo();
        // If fillReLoginInfo fell back to SMS login, rseat is still null at this point.
        PingbackSender.showL(getRseat());
        ActivityTracker.track(rootView);
        applyLayout(rootView);
        return rootView;
    }


}
