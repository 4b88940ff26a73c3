/*
 * Handles what comes back from an account switch. If a token is present, it shows the loading bar
 * and logs in with that token through MultiAccountAuthCallback. If there is no token, the code
 * "P00606" leads to SMS verification, a non-empty message is shown in a titled dialog, and
 * anything else is treated as a timeout. The page name given to the constructor is the pingback
 * page both here and in the auth callback.
 */
package app.account.multiaccount;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class MultiAccountHandler {
    
    private String pageName;
    private IMultiAccountContract.IPresenter presenter;
    PBActivity activity;
    
    public MultiAccountHandler(PBActivity pBActivity, IMultiAccountContract.IPresenter presenter, String pageName) {
        this.activity = pBActivity;
        this.presenter = presenter;
        this.pageName = pageName;
    }
    
    /**
     * 用户切换成功获得切换后的token并去请求账号体系
     */
    public void handleSwitchReturn(String code, String msg, String token) {
        if (activity == null) {
            PassportLog2.printLog("MultiAccountHandler--->","onSwitchReturn becauseOf activity == null");
            return;
        }
        // A token takes precedence, and the code and message are ignored in that case.
        if (!CommonUtils2.isEmpty(token)) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            presenter.loginbyAuth(token, new MultiAccountAuthCallback(this));
        } else {
            if ("P00606".equals(code)) {
                // The verify-phone mode is set to 4 here. SmsVerifyCallback sets it back to 0
                // after a successful verification.
                RegisterManager.getInstance().setVerifyPhone(4);
                String phoneNumber = "";
                // The phone comes from the account stored in LoginFlow when its row was tapped. If
                // there is no stored account, it stays empty.
                if (LoginFlow.get().getMultiAccount() != null) {
                    phoneNumber = LoginFlow.get().getMultiAccount().phone;
                }
                // Uses action type 30, an empty area code and an empty token. This only sends the
                // first SMS request; SmsSendCallback shows the dialog once that request succeeds.
                new MultiAccountSmsDialog().showSmsDialog(30, phoneNumber, "", this.activity, "");
            } else if (!CommonUtils2.isEmpty(msg)) {
                ConfirmDialog.showTitledDialog(this.activity, msg, code, getPingbackPage());
            } else {
                PingbackSender.click("psprt_timeout", getPingbackPage());
                PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    }

    final String getPingbackPage() {
        return pageName;
    }

}
