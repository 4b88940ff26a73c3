/*
 * When FingerSetupRequestCallback's failure dialog closes, reports the stored server error code
 * and message as a pay failure, then finishes that callback's activity.
 */
package app.login.finger;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
    final FingerSetupRequestCallback owner;
    final String errorCode;
    final String errorMessage;

    DismissFinishListener(FingerSetupRequestCallback owner, String errorCode, String errorMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FingerLoginHelper.notifyPayFailed(errorCode, errorMessage);
        owner.activity.finish();
    }
}
