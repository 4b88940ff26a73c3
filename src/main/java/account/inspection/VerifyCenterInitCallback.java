/*
 * Result of the verify-center setup started by InspectHelper.checkVerifyCenter. Every outcome
 * dismisses the loading bar and ends in proceedOrVerify with the stored values and the user's
 * current email, so the flow continues even when setup fails. Only code A00000 first stores the
 * init result, sets the second inspect token and clears the help token.
 */
package account.inspection;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportUtils;

final class VerifyCenterInitCallback implements ICallback<VerifyCenterInitResult> {
    final PBActivity activity;
    final String phone;
    final String email;
    final int type;
    final InspectAction callback;

    VerifyCenterInitCallback(final PBActivity activity, final String phone, final String email, final int type, final InspectAction callback) {
        this.activity = activity;
        this.phone = phone;
        this.email = email;
        this.type = type;
        this.callback = callback;
    }

    public void onSuccess(final VerifyCenterInitResult rs) {
        if ("A00000".equals(rs.getCode())) {
            this.activity.dismissLoadingBar();
            RegisterManager.getInstance().setVerifyInitResult(rs);
            final CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
            // Level 2 with auth type 3 takes the reply's main token as the second inspect token.
            // Any other case, including no secondary environment result, takes its second token.
            if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                RegisterManager.getInstance().setInspectToken2(rs.getToken());
            }
            else {
                RegisterManager.getInstance().setInspectToken2(rs.getSecodToken());
            }
            // The help token is cleared each time new inspect tokens are stored.
            RegisterManager.getInstance().setInspectHelpToken(null);
            InspectHelper.proceedOrVerify(this.activity, this.phone, this.email, PassportUtils.getUserEmail(), this.type, this.callback);
        }
        else {
            this.activity.dismissLoadingBar();
            InspectHelper.proceedOrVerify(this.activity, this.phone, this.email, PassportUtils.getUserEmail(), this.type, this.callback);
        }
    }

    public void onFailed(final Object o) {
        this.activity.dismissLoadingBar();
        InspectHelper.proceedOrVerify(this.activity, this.phone, this.email, PassportUtils.getUserEmail(), this.type, this.callback);
    }
}
