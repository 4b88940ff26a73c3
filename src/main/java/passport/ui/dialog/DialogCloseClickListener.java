/*
 * Dialog button listener whose only action is dismissing the dialog that was clicked.
 */
package passport.ui.dialog;

import android.content.DialogInterface;

final class DialogCloseClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
