/*
 * Click handler for the notice dialog's confirm view that chooses between the caller's listener
 * and plain dismissal.
 */
package app.pay.dialog;

import android.view.View;

import com.iqiyi.basefinance.dialog.PayDialog;

final class ConfirmClickListener implements View.OnClickListener {

    final NoticeDialog.ConfirmListener listener;
    final PayDialog dialog;

    ConfirmClickListener(NoticeDialog.ConfirmListener listener, PayDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the dialog closes itself; with one, this code does not dismiss it and
        // closing is left to the listener.
        if (listener == null) {
            dialog.dismiss();
        } else {
            listener.onClick();
        }
    }
}
