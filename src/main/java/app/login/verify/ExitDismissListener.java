/*
 * Finishes the PhoneBindCallback's activity when its failure dialog is dismissed, so a failed bind
 * leaves the page.
 */
package app.login.verify;

import android.content.DialogInterface;

class ExitDismissListener implements DialogInterface.OnDismissListener {
    final PhoneBindCallback holder;

    ExitDismissListener(PhoneBindCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.activity.finish();
    }
}
