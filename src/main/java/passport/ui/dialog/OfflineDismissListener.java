/*
 * Left-button listener that only dismisses the offline dialog, which then calls its dismiss
 * callback if one is set.
 */
package passport.ui.dialog;

import android.view.View;

class OfflineDismissListener implements View.OnClickListener {

    final OfflineDialogFragment offlineDialog;

    OfflineDismissListener(OfflineDialogFragment offlineDialog) {
        this.offlineDialog = offlineDialog;
    }

    @Override
    public void onClick(View v) {
        offlineDialog.dismiss();

    }
}
