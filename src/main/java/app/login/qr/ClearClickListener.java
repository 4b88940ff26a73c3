/*
 * Click handler that empties the host PhoneLoginFragment's phone input by setting its text to
 * null.
 */
package app.login.qr;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final PhoneLoginFragment host;

    ClearClickListener(PhoneLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.phoneInput.setText(null);
    }
}
