/*
 * Runs fingerprint authentication through the platform BiometricPrompt and reports the outcome to
 * a FingerAuthListener. The constructor builds one prompt and wires its negative button to
 * FingerCancelListener. authenticate2 stores the listener and cancellation signal in
 * package-visible fields, then starts the prompt with a CryptoObject built from the helper's
 * signature. The inner callback and FingerCancelListener both read those fields, so authenticate2
 * must run before either can fire. The error, success and negative-button paths each cancel the
 * stored signal.
 */
package app.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import app.util.ExceptionLogger;

import com.iqiyi.passportsdk.thirdparty.finger.FingerSelfKeytoreHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class BiometricPromptApi28Auth implements FingerAuthenticator {
    /**
     * Package-visible so FingerCancelListener can report a negative-button tap; every use checks
     * it for null.
     */
    FingerAuthManager.FingerAuthListener listener;
    private Activity activity;
    /**
     * Set on each authenticate2 call and non-null from then on, which FingerCancelListener and the
     * callback rely on when they call cancel().
     */
    CancellationSignal cancellationSignal;
    private BiometricPrompt prompt;

    /**
     * The prompt is built once here and reused by every authenticate2 call; its negative-button
     * events run on the activity's main executor.
     */
    public BiometricPromptApi28Auth(Activity activity) {
        this.activity = activity;
        prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.psdk_login_by_finger))
                .setDescription("Touch the fingerprint sensor")
                .setSubtitle("")
                .setNegativeButton(activity.getString(R.string.psdk_phone_my_account_cancel),
                        activity.getMainExecutor(),
                        new FingerCancelListener(this))
                .build();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void authenticate2(CancellationSignal cancellationSignal, FingerAuthManager.FingerAuthListener listener) {
        this.listener = listener;
        this.cancellationSignal = cancellationSignal;
        // A caller may pass null, so a fresh signal is made to give the prompt something to cancel
        // later.
        if (this.cancellationSignal == null) {
            this.cancellationSignal = new CancellationSignal();
        }
        try {
            // Argument or state errors from the prompt are logged. Only the login activity is
            // closed; under any other host the listener is told of a cancel.
            prompt.authenticate(new BiometricPrompt.CryptoObject(FingerSelfKeytoreHelper.getSign()),
                    this.cancellationSignal, activity.getMainExecutor(),
                    new BiometricAuthCallback());
        } catch (IllegalArgumentException | IllegalStateException ex) {
            ExceptionLogger.logException("BiometricPromptApi28---->", ex);
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            } else if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * A user cancel becomes onCancel, any other error becomes onAuthError and success becomes
     * onAuthSucceeded; failed matches and help messages produce no listener call.
     */
    private class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, final CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // The signal is cancelled before either branch runs, so the session is over whichever
            // listener method follows.
            cancellationSignal.cancel();
            // Only BIOMETRIC_ERROR_USER_CANCELED counts as a cancel; any other code, such as
            // BIOMETRIC_ERROR_LOCKOUT, reaches onAuthError, and a null errString arrives as the
            // text "null" through String.valueOf.
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else {
                if (listener != null) {
                    listener.onAuthError(errorCode, String.valueOf(errString));
                }
            }
        }

        //the fingerprint match failed
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        //the fingerprint match successfully
        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (listener != null) {
                listener.onAuthSucceeded();
            }
            // Here the listener runs first and the signal is cancelled afterwards, the reverse of
            // the error path.
            cancellationSignal.cancel();
        }

    }

}
