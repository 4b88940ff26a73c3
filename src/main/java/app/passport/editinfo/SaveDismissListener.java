/*
 * When the P00181 error dialog closes, reports failure to the save caller's callback, if one was
 * given.
 */
package app.passport.editinfo;

import android.content.DialogInterface;

class SaveDismissListener implements DialogInterface.OnDismissListener {
    final InfoSaveCallback owner;

    SaveDismissListener(InfoSaveCallback owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        if (this.owner.callback != null) {
            this.owner.callback.onFailed(null);
        }
    }
}
