/*
 * Continues a main-device request that failed with P00223, once the verify center has replied. On
 * code A00000 it stores the init result and sets the second inspect token, then clears the help
 * token. The token comes from the reply's token when the secondary environment result has level 2
 * and auth type 3, and from its second token otherwise. Every code then leads to proceedOrVerify
 * with the outer callback's values. A failed request shows a titled dialog instead.
 */
package account.inspection;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

import passport.ui.dialog.ConfirmDialog;

    class SecondaryVerifyCallback implements ICallback<VerifyCenterInitResult> {
        public void onSuccess(final VerifyCenterInitResult rs) {
            if ("A00000".equals(rs.getCode())) {
                this.outer.activity.dismissLoadingBar();
                RegisterManager.getInstance().setVerifyInitResult(rs);
                final CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
                if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuth_type() == 3) {
                    RegisterManager.getInstance().setInspectToken2(rs.getToken());
                }
                else {
                    RegisterManager.getInstance().setInspectToken2(rs.getSecodToken());
                }
                RegisterManager.getInstance().setInspectHelpToken(null);
                InspectHelper.proceedOrVerify(this.outer.activity, this.outer.userId, this.outer.phone, this.outer.email, this.outer.type, this.outer.callback);
            }
            else {
                this.outer.activity.dismissLoadingBar();
                InspectHelper.proceedOrVerify(this.outer.activity, this.outer.userId, this.outer.phone, this.outer.email, this.outer.type, this.outer.callback);
            }
        }
        
        public void onFailed(final Object o) {
            this.outer.activity.dismissLoadingBar();
            // The phone field holds the message MainDeviceCallback passed in, so the dialog
            // repeats the original failure text and code.
            ConfirmDialog.showTitledDialog(this.outer.activity, this.phone, this.code, this.outer.pingbackPage);
        }
        
        final MainDeviceCallback outer;
        final String phone;
        final String code;
        
        SecondaryVerifyCallback(final MainDeviceCallback outer, final String phone, final String code) {
            this.outer = outer;
            this.phone = phone;
            this.code = code;
        }
    }
