/*
 * Provides a presenter that does nothing: lifecycle calls and activity results are ignored, and
 * both resolve methods return STATE_NONE whatever the intent holds.
 */
package app.login.ui;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class NoopPhoneAccountPresenter extends PhoneAccountPresenter {
    public NoopPhoneAccountPresenter(PhoneAccountActivity activity) {
        // Stores the activity in the inherited protected field. loggedIn keeps its default value
        // of false.
        this.activity=activity;
    }

    @Override
    public int resolveResultCode(Intent data) {
        return PhoneAccountPresenter.STATE_NONE;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int resolveRequestCode(Intent data) {
        return PhoneAccountPresenter.STATE_NONE;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
