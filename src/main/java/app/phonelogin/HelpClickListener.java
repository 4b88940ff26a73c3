/*
 * First button listener of the protocol dialog raised by PhoneCheckCallback; it only sends a
 * cancel-login pingback for the phone page.
 */
package app.phonelogin;

import android.view.View;

import app.util.LoginPingback;

class HelpClickListener implements View.OnClickListener {
    final PhoneCheckCallback callback;

    HelpClickListener(PhoneCheckCallback checkCallback) {
        this.callback = checkCallback;
    }

    @Override
    public void onClick(View v) {
        LoginPingback.cancelLogin(this.callback.fragment.getPageRseat());
    }
}
