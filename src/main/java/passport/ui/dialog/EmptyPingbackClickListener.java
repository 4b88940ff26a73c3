/*
 * Click listener that only calls LoginPingback.cancelLogin; it dismisses nothing and ignores the
 * view.
 */
package passport.ui.dialog;

import android.view.View;

import app.util.LoginPingback;

final class EmptyPingbackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LoginPingback.cancelLogin("");
    }
}
