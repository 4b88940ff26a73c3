/*
 * Dismiss listener that keeps a reference to a NoSmsTipClickListener and takes no action when the
 * dialog closes.
 */
package app.account.phone2;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final NoSmsTipClickListener fragment;

    DialogDismissListener2(NoSmsTipClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
