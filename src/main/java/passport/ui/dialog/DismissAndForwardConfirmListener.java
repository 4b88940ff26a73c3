/*
 * Click listener that first dismisses its dialog and then forwards the same view to an optional
 * wrapped listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardConfirmListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardConfirmListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // When listener is null, only the dismiss happens.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
