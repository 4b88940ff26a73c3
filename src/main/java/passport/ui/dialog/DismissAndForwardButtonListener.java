/*
 * Closes the dialog it was built with, then forwards the clicked view to an optional wrapped
 * listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardButtonListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardButtonListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Null is allowed here; the dialog still closes.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
