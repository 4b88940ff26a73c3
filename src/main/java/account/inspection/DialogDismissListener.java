/*
 * When the environment-check failure dialog is dismissed, this reaches the page's activity through
 * the callback that created it and runs its back-key handling, which closes the page.
 */
package account.inspection;

import android.content.DialogInterface;

    class DialogDismissListener implements DialogInterface.OnDismissListener {
        public void onDismiss(final DialogInterface dialogInterface) {
            this.wrapper.fragment.activity.handleBackKey();
        }
        
        final CheckEnvCallback wrapper;

        DialogDismissListener(final CheckEnvCallback wrapper) {
            this.wrapper = wrapper;
        }
    }
