/*
 * Button of the protocol dialog that only re-enables submit, leaving sending true, so a later
 * resend still uses action code 1.
 */
package app.account.phone;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final SmsVerifyCallback callback;

    RetryClickListener(SmsVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.setSubmitEnabled(true);
    }
}
