/*
 * Listener for the kick-device verify dialog: each entered code retries the kick of the fragment's
 * selectedDevice with the stored phone, and success needs no further step.
 */
package account.security.ui;

class VerifyResultListener implements VerifyCodeDialog.VerifyCodeListener {
    final PhoneOnlineDetailFragment owner;
    final String phone;

    VerifyResultListener(PhoneOnlineDetailFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCodeVerified(String code) {
        owner.kickDevice(owner.selectedDevice, phone, code);
    }
}
