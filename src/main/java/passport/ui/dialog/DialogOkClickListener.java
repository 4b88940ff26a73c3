/*
 * Dismisses the dialog on a button press and ignores which button fired.
 */
package passport.ui.dialog;

import android.content.DialogInterface;

final class DialogOkClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
