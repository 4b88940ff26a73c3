/*
 * Click listener that closes its dialog first and then hands the clicked view to a wrapped
 * listener.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissThenTapListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener listener;

    DismissThenTapListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // When listener is null, the tap just dismisses.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
