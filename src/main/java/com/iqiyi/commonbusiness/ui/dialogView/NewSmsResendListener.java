/*
 * Resend tap handler: hides the error text, asks the callback for a new code, clears the input and
 * restarts the countdown.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

class NewSmsResendListener implements View.OnClickListener {

    final NewSmsDialog dialog;

    final int position;

    NewSmsResendListener(NewSmsDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (dialog.statusText != null) {
            dialog.statusText.setVisibility(View.GONE);
        }
        if (dialog.callback != null)
            dialog.callback.onResend();
        if (dialog.codeInput != null)
            dialog.codeInput.setText("");
        // position carries the countdown length, 60 from NewSmsDialog; startTimer drops it while a
        // timer still runs.
        dialog.startTimer(position);
    }
}
