/*
 * Dialog button listener that dismisses the dialog, then calls an optional wrapped view click
 * listener.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndNotifyRetryListener implements DialogInterface.OnClickListener {

    final View.OnClickListener listener;

    DismissAndNotifyRetryListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            // The view argument is null because a dialog button supplies none.
            listener.onClick(null);
        }
    }
}
