/*
 * Dialog button listener that dismisses the dialog, then notifies a wrapped view click listener.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndNotifyCancelListener implements DialogInterface.OnClickListener {

    final View.OnClickListener listener;

    DismissAndNotifyCancelListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            // A dialog button has no View, so null is passed; the wrapped listener must accept a
            // null view.
            listener.onClick(null);
        }
    }
}
