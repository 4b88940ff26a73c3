/*
 * Implements ThirdLoginContract.View for the lite dialogs, turning each callback into UI on the
 * stored LiteAccountActivity. Verification outcomes hide the keyboard, start the phone account
 * flow with a page number and finish the activity. Dialogs get the sibling listener classes, which
 * call back into finishIfFromOuterLogin or use the activity field. Failure and success both record
 * statistics, and success also stores the login type before handing over to the activity.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.account.ui.AccountFlowHelper;
import app.phonelogin.PhoneLoginFragment;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.LoginStatInfo;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import com.iqiyi.passportsdk.utils.PassportLog;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;
import psdk.ui.dialog.PassportDialogs;

public class LiteThirdLoginContractView implements ThirdLoginContract.View {
    /**
     * Package-private so the dialog listeners in this package can launch from this activity and
     * finish it.
     */
    LiteAccountActivity activity;

    public LiteThirdLoginContractView(LiteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoginMustVerifyPhone() {
        AccountFlowHelper.hideKeyboard(activity);
        // The flags are set on the shared LoginFlow before the flow starts, marking it as a
        // third-party, non-password login.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        AccountFlowHelper.startPhoneAccount(activity, 16);
        activity.finish();
    }

    @Override
    public void onLoginNewDevice() {
        AccountFlowHelper.hideKeyboard(activity);
        new Bundle().putBoolean("isSetPrimaryDevice", false);
        AccountFlowHelper.startPhoneAccount(activity, 44);
        activity.finish();
    }

    @Override
    public void onLoginNewDeviceH5() {
        AccountFlowHelper.hideKeyboard(activity);
        AccountFlowHelper.startPhoneAccount(activity, 29);
        activity.finish();
    }

    @Override
    public void onLoginProtect(String message) {
        AccountFlowHelper.hideKeyboard(this.activity);
        Activity act = this.activity;
        // Cancel and OK go to ProtectCancelClickListener and ProtectConfirmClickListener, and both
        // listeners hold this view.
        ConfirmDialog.showChoiceDialog(act, message, act.getString(R.string.psdk_btn_cancel), new ProtectCancelClickListener(this),
                this.activity.getString(R.string.psdk_btn_OK), new ProtectConfirmClickListener(this));
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String message) {
        AccountFlowHelper.hideKeyboard(activity);
        // Any dismissal of the error dialog, not only a button press, runs
        // SwitchOffDismissListener.
        PassportDialogs.showErrorDialog(activity, message, new SwitchOffDismissListener(this));
    }

    @Override
    public void onShowReigsterProtocol(String title, String message) {
        AccountFlowHelper.hideKeyboard(activity);
        // Agree continues the registration through ProtocolAgreeClickListener. Cancel goes through
        // ProtocolCancelClickListener.
        PassportDialogs.showProtocolDialog(activity, new ProtocolCancelClickListener(this), new ProtocolAgreeClickListener(this));
    }

    @Override
    public void onThirdLoginFailed(int loginType, String code, String message) {
        // The code and message are recorded before the toast, and the failure statistic is sent
        // with an empty rpage.
        LoginStatInfo.getInstance().appendAll(code, message, "");
        LoginPingback.sendLoginFailed("");
        // An empty message is replaced by the generic failure text. Its placeholder is filled with
        // the title that getSnsTitleResId returns for this login type.
        if (CommonUtils2.isEmpty(message)) {
            Activity act = this.activity;
            message = act.getString(R.string.psdk_sns_login_fail, act.getString(PassportHelper.getSnsTitleResId(loginType)));
        }
        PToast.toast(this.activity, message);
        // Type 15 falls back to the SMS login page inside the same activity. Any other type closes
        // the activity only when the flow came from an outer login.
        if (loginType == 15) {
            PhoneLoginFragment.show(this.activity);
            PassportLog.d("LiteThirdLoginContractView-->", "mobile login failed,so jump to sms page");
        } else {
            finishIfFromOuterLogin();
        }
    }

    @Override
    public void onThirdLoginSuccess(int loginType) {
        // The success statistic depends on the route. Type 15 gets "pssdkhf-ocscs". A stored
        // re-login tag from SnsLoginClickListener gets "pssdkhf-tp2scs". Anything else gets
        // "pssdkhf-tpscs".
        if (loginType == 15) {
            PingbackSender.showL("pssdkhf-ocscs");
        } else {
            String curReLoginType = PassportSpStore.getCurReLoginType();
            if (!"TAG_RE_WEIXIN_LOGIN".equals(curReLoginType) && !"TAG_RE_QQ_LOGIN".equals(curReLoginType)) {
                PingbackSender.showL("pssdkhf-tpscs");
            } else {
                PingbackSender.showL("pssdkhf-tp2scs");
            }
        }
        PassportUtils.setLoginType(loginType);
        // The type is stored as a string, which ReLoginSnsDialog parses back to choose which way
        // to offer next time.
        LoginWayStore.setLastLoginWay(String.valueOf(loginType));
        Activity act = this.activity;
        PToast.toast(act, act.getString(R.string.psdk_login_success));
        afterLoginSuccess();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(null);
    }

    /**
     * Shared by the dialog listeners. A cancelled or failed third-party login ends the activity
     * only for outer-login entries, and otherwise the lite page stays.
     */
    final void finishIfFromOuterLogin() {
        if (LoginFlow.get().isFromOuterLogin()) {
            activity.finish();
        }
    }

    private void afterLoginSuccess() {
        activity.doLogicAfterLoginSuccess();
    }
}
