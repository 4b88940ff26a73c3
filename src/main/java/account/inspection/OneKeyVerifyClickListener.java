/*
 * Hands each click on its view to the PhoneSafetyInspectionUI it was built with, which runs
 * startSecureVerify; the listener keeps no other state.
 */
package account.inspection;

import android.view.View;

    /**
     * The one-key button: starts the local-number verification.
     */
    class OneKeyVerifyClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            this.fragment.startSecureVerify();
        }
        
        final PhoneSafetyInspectionUI fragment;

        OneKeyVerifyClickListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
