/*
 * Callbacks from SmsCodeViewHolder: box taps, a full six-digit code, resend taps.
 */
package app.phonelogin;

import android.view.View;

public interface SmsCodeListener {
    void onBoxClicked(View view);
    void onCodeComplete();
    void onResendClick();
}
