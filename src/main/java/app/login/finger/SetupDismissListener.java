package app.login.finger;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.base.PBActivity;

final class SetupDismissListener implements DialogInterface.OnDismissListener {
    final PBActivity activity;

    SetupDismissListener(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // State is reset before the login activity is finished, using the same activity.
        FingerLoginHelper.resetFingerState(activity);
        FingerLoginHelper.finishFingerLoginActivity(activity);
    }
}
