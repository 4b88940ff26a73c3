/*
 * Close button handler. It sends a cancel-login pingback tagged with the owner's emptyValue() and
 * then finishes the activity; the pingback is sent first, before the page closes.
 */
package app.login.verify;

import android.view.View;

import org.velreren.android.video.ui.account.base.PBActivity;

import app.util.LoginPingback;

class CloseClickListener implements View.OnClickListener {
    final VerifyPhoneHelper owner;
    final PBActivity activity;

    CloseClickListener(VerifyPhoneHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginPingback.cancelLogin(owner.emptyValue());
        activity.finish();
    }
}
