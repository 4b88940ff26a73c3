/*
 * Dialog dismiss listener that, whenever the dialog closes for any reason, passes the stored
 * activity to FingerLoginHelper.finishFingerLoginActivity to end the finger login flow.
 */
package app.login.finger;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.base.PBActivity;

final class ActivityDismissListener2 implements DialogInterface.OnDismissListener {
    final PBActivity activity;
    
    ActivityDismissListener2(PBActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }
}
