/*
 * Click listener that dismisses its dialog, then forwards the clicked view to an optional wrapped
 * listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissThenClickListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissThenClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Null listener is allowed; only the dismiss runs then.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
