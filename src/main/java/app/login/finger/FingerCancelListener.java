/*
 * Handles the BiometricPrompt negative button: reports onAuthFailed, not onCancel, then cancels
 * the stored signal, which authenticate2 must already have set.
 */
package app.login.finger;

import android.content.DialogInterface;

class FingerCancelListener implements DialogInterface.OnClickListener {
    final BiometricPromptApi28Auth owner;

    FingerCancelListener(BiometricPromptApi28Auth owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.listener != null) {
            owner.listener.onAuthFailed();
        }
        owner.cancellationSignal.cancel();
    }
}
