/*
 * Handles the result of logging in with the register auth cookie. Each callback returns early if
 * the activity is no longer available, then hides the loading bar. Failures record the code in a
 * pingback and show an OK dialog. Network errors send a timeout click and a toast. Success stores
 * login state and either shows the lite UI again or runs the activity's post-login logic.
 */
package passport.login.helper;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.wxapi.WXEntryActivity;

import passport.ui.dialog.ConfirmDialog;

import app.util.CommonUtils2;
import app.util.LoginWayStore;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.login.ui.LoginUiDelegate;
import passport.login.LoginSession;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

class RegisterLoginCallback implements RequestCallback {
    final RegisterLoginHelper helper;
    final PBActivity activity;
    /**
     * Passed on success to LoginSession as the new-user flag.
     */
    final boolean isRegisterFlow;

    RegisterLoginCallback(RegisterLoginHelper helper, PBActivity activity, boolean isRegisterFlow)
    {
        this.helper = helper;
        this.activity = activity;
        this.isRegisterFlow = isRegisterFlow;
    }

    public void onFailed(String code, String message)
    {
        // Guards against an activity that is gone by the time the reply arrives, because the UI
        // calls below need a live activity.
        if (!CommonUtils2.isActivityAvailable(this.activity)) {
            return;
        }
        this.activity.dismissLoadingBar();
        PassportPingback.append(this.activity.getRpage(), code);
        ConfirmDialog.showOkDialog(this.activity, message, code, this.activity.getRpage(),
                new RegisterDismissListener(this));
    }

    public void onNetworkError()
    {
        if (!CommonUtils2.isActivityAvailable(this.activity)) {
            return;
        }
        this.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", this.activity.getRpage());
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
        if ((this.activity instanceof WXEntryActivity)) {
            this.activity.finish();
        }
    }

    public void onSuccess()
    {
        if (!CommonUtils2.isActivityAvailable(this.activity)) {
            return;
        }
        this.activity.dismissLoadingBar();
        LoginWayStore.setLastLoginWay("RegisterLoginHelper--->");
        LoginSession.getInstance().setNewUser(this.isRegisterFlow);
        LoginUiDelegate instance = LoginUiDelegate.getInstance();
        // In a LiteAccountActivity whose lite UI is showing, the current lite dialog is dismissed
        // and the lite UI is shown again; any other host runs doLogicAfterLoginSuccess.
        if (this.activity instanceof LiteAccountActivity && instance.isShowing()) {
            if (this.activity.getCurentLiteDialog() != null) {
                this.activity.getCurentLiteDialog().dismiss();
            }
            instance.showLite((LiteAccountActivity) this.activity);
        } else {
            this.activity.doLogicAfterLoginSuccess();
        }

        // Set on every success whatever isRegisterFlow is, after the UI branch above has run.
        PassportSpStore.setNewRegUser(true);
        PToast.toast(this.activity, R.string.psdk_phone_my_account_reg_success);
    }
}
