/*
 * Adapts the protocol dialog's disagree button: it dismisses the dialog, then calls the wrapped
 * view listener with a null view when one was supplied.
 */
package psdk.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NotAgreeClickListener implements DialogInterface.OnClickListener {
    final View.OnClickListener listener;

    NotAgreeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (listener != null) {
            listener.onClick(null);
        }
    }
}
