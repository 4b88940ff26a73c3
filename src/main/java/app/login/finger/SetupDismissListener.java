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
        // An outer login is closed before the finger login activity is finished, using the same activity.
        FingerLoginHelper.finishOuterLogin(activity);
        FingerLoginHelper.finishFingerLoginActivity(activity);
    }
}
