/*
 * Bridges InspectCallback back to a VerifyFailureCallback: when inspection finishes, it reruns
 * that controller's phone verification with the original callback.
 */
package app.login.verify;

class RetryCallbackAdapter implements InspectCallback {
    final VerifyFailureCallback owner;

    RetryCallbackAdapter(VerifyFailureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.owner.verifyPhoneAndProceed(owner.callback);
    }
}
