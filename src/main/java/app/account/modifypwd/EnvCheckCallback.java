/*
 * First step of the entrance page's check: a success stores the token in verifyToken and starts
 * the environment request, leaving the loading bar up for CheckEnvCallback to dismiss; a failure
 * shows normal verification.
 */
package app.account.modifypwd;

import app.login.verify.ResultCallback;

class EnvCheckCallback implements ResultCallback {
    EnvCheckCallback(final ModifyPwdEntranceUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess(String token) {
        ui.verifyToken = token;
        ui.requestCheckEnv(token);
    }

    @Override
    public void onFailed(String code, String message) {
        ui.activity.dismissLoadingBar();
        ui.showNormalVerify();
    }

    final ModifyPwdEntranceUI ui;
}
