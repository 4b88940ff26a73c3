/*
 * Click handler that starts a bind-and-login only when the user taps. It hands the captured
 * activity and four strings, unchanged, to the owner's bindLogin.
 */
package app.login.verify;

import android.view.View;

import org.velreren.android.video.ui.account.base.PBActivity;

class ActionClickListener implements View.OnClickListener {
    final VerifyPhoneHelper owner;
    final PBActivity activity;
    final String value1;
    final String value2;
    final String value3;
    final String value4;

    ActionClickListener(VerifyPhoneHelper owner, PBActivity activity, String value1, String value2, String value3, String value4) {
        this.owner = owner;
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public void onClick(View v) {
        // The four strings go through in constructor order. Their meaning is defined by bindLogin,
        // not by this listener.
        owner.bindLogin(activity, value1, value2, value3, value4);
    }
}
