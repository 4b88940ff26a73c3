package psdk.view;

import android.view.View;

import app.login.finger.FingerLoginHelper;

/**
 * Closing the multi-account chooser without picking an account ends the login the same way as
 * having no recommended account: the fingerprint guide, then the login finishes.
 */
class MultiAccountDismissListener implements View.OnClickListener {
    final OtherLoginWayView owner;

    MultiAccountDismissListener(OtherLoginWayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FingerLoginHelper.guideFingerAfterLogin(owner.activity, false);
        owner.finishLogin();
    }
}
