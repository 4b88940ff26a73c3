/*
 * Forwards taps on the verify-code button of SmsCodeViewHolder to its listener's onResendClick.
 */
package app.phonelogin;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final SmsCodeViewHolder viewHolder;

    ResendClickListener(SmsCodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.viewHolder.callback.onResendClick();
    }
}
