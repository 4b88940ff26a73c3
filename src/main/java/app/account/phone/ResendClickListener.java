/*
 * Button of the protocol dialog that sends the code anyway through resendSms; sending is already
 * true here, so the action code is 1.
 */
package app.account.phone;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    private final SmsVerifyCallback callback;

    ResendClickListener(SmsVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.resendSms();
    }
}
