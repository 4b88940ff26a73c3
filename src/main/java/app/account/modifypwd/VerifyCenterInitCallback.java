/*
 * Callback for the verify-center request that PwdApplyRequestCallback starts on code P00223. It
 * keeps that code and message for the failure dialog. Whatever the server answers, a completed
 * call ends on the safety-inspection page, while a failed call shows the original error instead.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

import passport.ui.dialog.ConfirmDialog;

class VerifyCenterInitCallback implements ICallback<VerifyCenterInitResult> {

    final String errorMessage;
    final String errorCode;
    final PwdApplyRequestCallback outer;

    VerifyCenterInitCallback(PwdApplyRequestCallback outer, String errorMsg, String errorCode) {
        this.outer = outer;
        this.errorMessage = errorMsg;
        this.errorCode = errorCode;
    }

    @Override
    public void onSuccess(VerifyCenterInitResult obj) {
        if (!outer.host.isAdded()) {
            return;
        }
        // On A00000 the result is stored and one of its two tokens becomes the second inspection
        // token: the main token when the secondary check has level 2 and auth type 3, otherwise
        // the second token. The help token is cleared before navigating.
        if ("A00000".equals(obj.getCode())) {
                outer.host.activity.dismissLoadingBar();
                RegisterManager.getInstance().setVerifyInitResult(obj);
                CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
                if (result.getLevel() == 2 && result.getAuth_type() == 3) {
                    RegisterManager.getInstance().setInspectToken2(obj.getToken());
                } else {
                    RegisterManager.getInstance().setInspectToken2(obj.getSecodToken());
                }
                RegisterManager.getInstance().setInspectHelpToken(null);
                outer.host.gotoInspectSafePage();
        } else {
            outer.host.activity.dismissLoadingBar();
            outer.host.gotoInspectSafePage();
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (!outer.host.isAdded()) {
            return;
        }
        outer.host.activity.dismissLoadingBar();
        ConfirmDialog.showTitledDialog(outer.host.activity, errorMessage, errorCode, outer.host.getPingbackRpage());
    }
}
