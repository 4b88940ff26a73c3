package app.account.phone2;

import android.content.DialogInterface;

/**
 * See {@link #onDismiss(DialogInterface)}.
 *
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final VerifyCallback outerCallback;

    DialogDismissListener(VerifyCallback callback) {
        this.outerCallback = callback;
    }

    /**
     * Finishes the activity once the failure dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal finishes the whole activity, not only a button press.
        outerCallback.fragment.activity.finish();
    }
}
