/*
 * Picks a fingerprint authenticator by platform level and forwards authentication requests to it.
 * API 28 and later use the BiometricPrompt path. API 23 to 27 use the FingerprintManager path with
 * its own dialog. Below 23 no authenticator is set.
 */
package app.login.finger;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;

public class FingerAuthManager {
    private Activity activity;
    private FingerAuthenticator authenticator;

    private FingerAuthManager(Activity activity) {
        this.activity = activity;
        if (supportsBiometricPrompt()) {
            authenticator = new BiometricPromptApi28Auth(activity);
        } else if (supportsFingerprintManager()) {
            authenticator = new FingerprintApi23Auth(activity);
        }
    }

    public static FingerAuthManager create(Activity activity) {
        return new FingerAuthManager(activity);
    }

    private boolean supportsBiometricPrompt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private boolean supportsFingerprintManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void authenticate(FingerAuthListener listener) {
        // Each call gets its own new CancellationSignal, so separate authentications never share
        // cancellation.
        authenticateWithSignal(new CancellationSignal(), listener);
    }

    public void authenticateWithSignal(CancellationSignal signal, FingerAuthListener listener) {
        authenticator.authenticate2(signal, listener);
    }

    public interface FingerAuthListener {
        void onAuthSucceeded();

        void onAuthError(int errorCode, String reason);

        void onAuthFailed();

        void onCancel();

    }
}
