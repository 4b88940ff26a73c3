/*
 * Finishes the activity once the P00181 error dialog from NicknameSaveCallback2 is dismissed,
 * reaching the fragment through the callback's click listener.
 */
package app.account.halfinfo;

import android.content.DialogInterface;

class NicknameDismissListener implements DialogInterface.OnDismissListener {

    final NicknameSaveCallback2 callback;

    NicknameDismissListener(NicknameSaveCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.clickListener.fragment.finishActivity();
    }
}
