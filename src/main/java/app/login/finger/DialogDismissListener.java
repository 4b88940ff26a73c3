/*
 * Dismiss hook that reads the shared callback's state: in finger mode it first reports a pay
 * failure with the two stored strings, then it reopens the finger dialog for that callback's
 * activity.
 */
package app.login.finger;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final FingerLoginHelper.SmsCodeCallback state;
    final String primary;
    final String secondary;

    DialogDismissListener(FingerLoginHelper.SmsCodeCallback state, String primary, String secondary) {
        this.state = state;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (state.isFingerMode) {
            FingerLoginHelper.notifyPayFailed(primary, secondary);
        }
        // This runs whether or not finger mode is set.
        FingerLoginHelper.showFingerDialog(state.activity);
    }
}
