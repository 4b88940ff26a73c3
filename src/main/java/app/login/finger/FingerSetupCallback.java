/*
 * Turns fingerprint results into FingerSetupFlow outcomes. On success the flow's step picks the
 * work: step 0 reads the base64 public key and PERM JSON string from the keystore helper, and any
 * other step signs the challenge held by RegisterManager. Failure and cancel results map to
 * notifyCancel, and errors map to notifyFailed.
 */
package app.login.finger;

import app.util.CommonUtils2;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSelfKeytoreHelper;
import com.iqiyi.passportsdk.utils.PassportLog;

class FingerSetupCallback implements FingerAuthManager.FingerAuthListener {
    final FingerSetupFlow flow;

    FingerSetupCallback(FingerSetupFlow owner) {
        flow = owner;
    }

    @Override
    public void onAuthSucceeded() {
        if (flow.step == 0) {
            String publicKey = FingerSelfKeytoreHelper.getBase64PublicKey();
            String perm = FingerSelfKeytoreHelper.getBase64PERMJsonString();
            // Both values must be non-empty; one empty value fails the whole step.
            if (CommonUtils2.isEmpty(publicKey) || CommonUtils2.isEmpty(perm)) {
                flow.notifyFailed(flow.listener);
                return;
            }
            flow.notifySuccess(flow.listener, publicKey, perm);
            return;
        }
        try {
            String challenge = RegisterManager.getInstance().getBase64hanllenge();
            // An empty challenge skips signing and falls through to notifyFailed below; an empty
            // signature goes to fallback rather than failure.
            if (!CommonUtils2.isEmpty(challenge)) {
                String sign = FingerSelfKeytoreHelper.getBase64SignData(challenge);
                if (CommonUtils2.isEmpty(sign)) {
                    flow.notifyFallback(flow.listener);
                } else {
                    // The signature is stored in RegisterManager and also passed to the listener
                    // as the first value, with null as the second.
                    RegisterManager.getInstance().setBase64SignResponse(sign);
                    flow.notifySuccess(flow.listener, sign, null);
                }
                return;
            }
        } catch (Exception e) {
            // Any exception while reading the challenge or signing is logged and then ends in
            // notifyFailed.
            PassportLog.d("PsdkIqiyiFingerDialog-->", e.getMessage());
        }
        flow.notifyFailed(flow.listener);
    }

    @Override
    public void onAuthFailed() {
        flow.notifyCancel(flow.listener);
    }

    @Override
    public void onCancel() {
        flow.notifyCancel(flow.listener);
    }

    @Override
    public void onAuthError(int error, String message) {
        flow.notifyFailed(flow.listener);
    }
}
