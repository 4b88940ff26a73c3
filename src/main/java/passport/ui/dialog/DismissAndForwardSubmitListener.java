/*
 * Click listener that dismisses the dialog and afterwards calls the wrapped listener with the same
 * view.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardSubmitListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardSubmitListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // A null wrapped listener is skipped; the dismiss still runs.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
