/*
 * Button listener for a dialog that just dismisses it, whichever button was pressed.
 */
package passport.ui.dialog;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
