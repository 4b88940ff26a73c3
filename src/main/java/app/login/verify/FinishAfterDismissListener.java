/*
 * Attached to SetPasswordCallback's failure dialog. Dismissing that dialog finishes the callback's
 * activity, closing the page.
 */
package app.login.verify;

import android.content.DialogInterface;

class FinishAfterDismissListener implements DialogInterface.OnDismissListener {
    final SetPasswordCallback holder;

    FinishAfterDismissListener(SetPasswordCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.activity.finish();
    }
}
