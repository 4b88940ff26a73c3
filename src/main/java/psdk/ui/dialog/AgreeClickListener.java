/*
 * Adapts a dialog button click to a view click listener: it dismisses the dialog first, then calls
 * the wrapped listener with a null view if one was given.
 */
package psdk.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

final class AgreeClickListener implements DialogInterface.OnClickListener {
    final View.OnClickListener listener;

    AgreeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (listener != null) {
            listener.onClick(null);
        }
    }
}
