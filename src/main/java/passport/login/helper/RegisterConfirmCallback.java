/*
 * Handles the server reply to the register-confirm request, and every outcome first hides the
 * loading bar. Success logs in with the register auth cookie. Known error codes route to the
 * secondary check, a page jump or QR verification. Any other error shows an OK dialog whose
 * dismissal finishes a WXEntryActivity.
 */
package passport.login.helper;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.velreren.video.wxapi.WXEntryActivity;

import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

class RegisterConfirmCallback implements RequestCallback {
    final RegisterLoginHelper helper;
    final PBActivity activity;

    RegisterConfirmCallback(RegisterLoginHelper helper, PBActivity activity)
    {
        this.helper = helper;
        this.activity = activity;
    }

    public void onFailed(String code , String msg)
    {
        this.activity.dismissLoadingBar();
        // This code hands over to the secondary environment check, whose level decides between
        // logging in, secure detection or a failure dialog.
        if ("P00223".equals(code))
        {
            this.helper.checkAfterRegister(this.activity, "", "", true);
            return;
        }
        if ("P00807".equals(code))
        {
            // Marks the flow as third-party rather than password before jumping to page 6000; a
            // WXEntryActivity host is finished right after the jump.
            LoginFlow.get().setThirdpartyLogin(true);
            LoginFlow.get().setPwdLogin(false);
            this.activity.jumpToPageId(6000, false, false, null);
            if ((this.activity instanceof WXEntryActivity)) {
                this.activity.finish();
            }
            return;
        }
        else
        {
            if ("P00908".equals(code))
            {
                // The message text is passed to QR verification together with the activity's
                // current rpage.
                PassportHelper.startQrVerify(this.activity, msg, this.activity.getRpage());
                return;
            }
            else
            {
                if ("P00801".equals(code))
                {
                    this.activity.jumpToPageId(6001, false, false, null);
                    if ((this.activity instanceof WXEntryActivity)) {
                        this.activity.finish();
                    }
                    return;
                }
            }
        }
        // Reached for any code not handled above, including a null code.
        ConfirmDialog.showOkDialog(this.activity, msg, code, "", new ConfirmDismissListener(this));
    }

    public void onNetworkError()
    {
        this.activity.dismissLoadingBar();
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
        // A network error also ends a WXEntryActivity host, after the toast has been queued.
        if ((this.activity instanceof WXEntryActivity)) {
            this.activity.finish();
        }
    }

    public void onSuccess()
    {
        this.activity.dismissLoadingBar();
        String registerAuthcookie = LoginFlow.get().getRegisterAuthcookie();
        // Passing true marks the user as new when RegisterLoginCallback handles the login success.
        this.helper.loginByAuthCookie(this.activity, true, registerAuthcookie);
    }
}
