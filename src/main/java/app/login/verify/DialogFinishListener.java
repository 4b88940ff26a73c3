/*
 * Dismiss listener attached to PhoneBindResultCallback's error dialog. It finishes the callback's
 * activity once that dialog closes.
 */
package app.login.verify;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnDismissListener {
    final PhoneBindResultCallback holder;

    DialogFinishListener(PhoneBindResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.activity.finish();
    }
}
