/*
 * Handles the offline dialog's action button: sends a click pingback, asks openUrl to show
 * linkUrl, then dismisses the dialog.
 */
package passport.ui.dialog;

import android.view.View;

import app.util.PingbackSender;

class OfflineActionListener implements View.OnClickListener {

    final OfflineDialogFragment offlineDialog;

    OfflineActionListener(OfflineDialogFragment offlineDialog) {
        this.offlineDialog = offlineDialog;
    }

    @Override
    public void onClick(View v) {

        // msgType 1 uses the devmain click name; any other value uses devover, matching
        // getPingbackPage.
        if (offlineDialog.msgType == 1) {
            PingbackSender.click("offline-devmain-sale", offlineDialog.getPingbackPage());
        }else{
            PingbackSender.click("offline-devover-sale", offlineDialog.getPingbackPage());
        }

        offlineDialog.openUrl(offlineDialog.linkUrl);
        offlineDialog.dismiss();
    }
}
