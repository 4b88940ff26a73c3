/*
 * Dialog button listener that dismisses the dialog and then informs a wrapped view click listener,
 * if present.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndNotifyDialogListener implements DialogInterface.OnClickListener {

    final View.OnClickListener listener;

    DismissAndNotifyDialogListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            // The wrapped listener gets null as its view argument and must handle it.
            listener.onClick(null);
        }
    }
}
