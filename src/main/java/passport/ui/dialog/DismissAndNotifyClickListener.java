/*
 * Dialog button listener that dismisses the dialog and then notifies a wrapped view click
 * listener.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndNotifyClickListener implements DialogInterface.OnClickListener {

    final View.OnClickListener listener;

    DismissAndNotifyClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            // Passes null as the view, so the wrapped listener must cope with it.
            listener.onClick(null);
        }
    }
}
