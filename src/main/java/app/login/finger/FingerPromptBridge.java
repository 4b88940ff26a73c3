/*
 * Connects FingerPromptDialog events to FingerprintApi23Auth. Pausing cancels the scan, resuming
 * starts a new one, dismissal cancels any live signal and the cancel button reaches the auth
 * listener.
 */
package app.login.finger;

class FingerPromptBridge implements FingerPromptDialog.FingerPromptListener {
    final FingerprintApi23Auth owner;

    FingerPromptBridge(FingerprintApi23Auth owner) {
        this.owner = owner;
    }

    @Override
    public void onPaused() {
        owner.cancelAuth();
    }

    @Override
    public void onDismissed() {
        // Unlike cancelAuth, this leaves the signal field and the cancelled flag as they are.
        if (!(owner.cancellationSignal == null) && !(owner.cancellationSignal.isCanceled())) {
            owner.cancellationSignal.cancel();
        }
    }

    @Override
    public void onResumed() {
        owner.authenticate3();
    }

    @Override
    public void onCancel() {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
