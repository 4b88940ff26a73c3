/*
 * When the dialog it is attached to is dismissed, this restarts the inspection page's verification
 * through the fragment.
 */
package account.inspection;

import android.content.DialogInterface;

    class VerifyDismissListener implements DialogInterface.OnDismissListener {
        public void onDismiss(final DialogInterface dialogInterface) {
            this.fragment.restartVerify();
        }
        
        final PhoneSafetyInspectionUI fragment;

        VerifyDismissListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
