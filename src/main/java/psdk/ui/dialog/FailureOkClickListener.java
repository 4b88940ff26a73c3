/*
 * Dismisses the failure dialog on OK, which also fires the caller's dismiss listener.
 */
package psdk.ui.dialog;

import android.content.DialogInterface;

final class FailureOkClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
