/*
 * Finishes the activity held by the BindLoginCallback when the dialog it is attached to is
 * dismissed.
 */
package app.login.verify;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final BindLoginCallback holder;

    ExitOnDismissListener(BindLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        holder.activity.finish();
    }
}
