/*
 * Click listener that dismisses its dialog, then hands the clicked view to an optional wrapped
 * listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardTapListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardTapListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Null listener means the tap only dismisses.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
