/*
 * Click listener that dismisses its dialog first and then passes the same view to a wrapped
 * listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardActionListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardActionListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // With a null listener the click only dismisses.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
