/*
 * Dismiss listener for FingerVerifyCallback's failure dialog; once the dialog closes, it finishes
 * the finger login activity held by that callback.
 */
package app.login.finger;

import android.content.DialogInterface;

class FingerDismissRetryListener implements DialogInterface.OnDismissListener {
    final FingerVerifyCallback outer;
    
    FingerDismissRetryListener(FingerVerifyCallback outer) {
        this.outer = outer;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        FingerLoginHelper.finishFingerLoginActivity(outer.activity);
    }
}
