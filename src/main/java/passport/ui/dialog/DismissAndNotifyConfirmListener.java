/*
 * Button listener for a dialog that dismisses it, then calls a wrapped view click listener if one
 * was given.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndNotifyConfirmListener implements DialogInterface.OnClickListener {

    final View.OnClickListener listener;

    DismissAndNotifyConfirmListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            // No view exists for a dialog button, so the wrapped listener receives null.
            listener.onClick(null);
        }
    }
}
