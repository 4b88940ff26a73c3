/*
 * Ends one-key verification: success ignores its token and opens the apply page with the
 * verifyToken stored earlier; failure shows the error dialog with the message.
 */
package app.account.modifypwd;

import app.login.verify.ResultCallback;

class VerifyCallback implements ResultCallback {
    VerifyCallback(final ModifyPwdEntranceUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess(String token) {
        ui.activity.dismissLoadingBar();
        ui.gotoApplyPage();
    }

    @Override
    public void onFailed(String code, String message) {
        ui.activity.dismissLoadingBar();
        ui.showVerifyError(message);
    }

    final ModifyPwdEntranceUI ui;
}
