/*
 * Reopens the finger dialog for the stored activity each time the dialog this listener is attached
 * to is dismissed.
 */
package app.login.finger;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.base.PBActivity;

final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final PBActivity activity;

    ActivityDismissListener(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FingerLoginHelper.showFingerDialog(activity);
    }
}
