/*
 * Click listener that dismisses its dialog before handing the clicked view to a wrapped listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissAndForwardClickListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissAndForwardClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // A null listener leaves only the dismiss.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
