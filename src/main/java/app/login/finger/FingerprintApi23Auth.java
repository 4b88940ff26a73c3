/*
 * Runs fingerprint authentication on API 23 to 27 through FingerprintManager, with
 * FingerPromptDialog as the on-screen prompt. authenticate2 only stores the listener and signal
 * and shows the dialog. The scan starts in authenticate3 when the dialog resumes, via
 * FingerPromptBridge, and cancelAuth stops it when the dialog pauses. The cancelled flag
 * suppresses the error callback that follows a self-initiated cancel, so a pause does not reach
 * the listener as an error.
 */
package app.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.util.CommonUtils2;
import app.util.ExceptionLogger;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class FingerprintApi23Auth implements FingerAuthenticator {
    private Activity activity;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.AuthenticationCallback authCallback = new FingerprintAuthCallback();
    FingerAuthManager.FingerAuthListener listener;
    CancellationSignal cancellationSignal;
    /**
     * True between cancelAuth and the next authenticate3; while it is true, onAuthenticationError
     * is ignored.
     */
    private boolean cancelled;
    private FingerPromptDialog dialog;

    final void cancelAuth() {
        if (!(cancellationSignal == null) && !(cancellationSignal.isCanceled())) {
            cancellationSignal.cancel();
            // Nulling the field makes the next authenticate3 create a fresh signal, since a
            // cancelled signal stays cancelled.
            cancellationSignal = null;
            cancelled = true;
        }
    }

    @Override
    public void authenticate2(CancellationSignal cancellationSignal, FingerAuthManager.FingerAuthListener listener) {
        this.listener = listener;
        dialog = FingerPromptDialog.newInstance();
        dialog.setListener(new FingerPromptBridge(this));
        dialog.show(activity.getFragmentManager(), "BiometricPromptApi23");
        // The signal is stored after show(); the fragment transaction runs later, so the dialog's
        // onResume and its first authenticate3 see this signal.
        this.cancellationSignal = cancellationSignal;
    }

    @SuppressLint({"MissingPermission"})
    final void authenticate3() {
        // Reset first so errors from this new scan reach the listener again.
        cancelled = false;
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        try {
            getFingerprintManager(activity).authenticate(null, cancellationSignal, 0, authCallback, null);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Start errors are logged, and the host is finished when it is the login activity.
            ExceptionLogger.logException("BiometricPromptApi23", e);
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }
        }
    }

    public FingerprintApi23Auth(Activity activity) {
        this.activity = activity;
        this.fingerprintManager = getFingerprintManager(activity);
    }

    private class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        /**
         * Holds help text for the next failed match: help id 5 sets it, any other help clears it,
         * and each failure consumes it. For example, help 5 with text T followed by a failed match
         * shows T, and a second failed match with no help shows the retry string.
         */
        private String lastHelpMessage;

        @Override // FingerprintManager.AuthenticationCallback
        public void onAuthenticationError(int errorCode, CharSequence charSequence) {
            super.onAuthenticationError(errorCode, charSequence);
            if(!cancelled) {
                // State 3 shows the failure text and dismisses the dialog before the listener
                // hears of the error.
                dialog.showState(3, activity.getString(R.string.psdk_auth_finger_failed));
                listener.onAuthError(errorCode, String.valueOf(charSequence));
            }
        }

        @Override // FingerprintManager.AuthenticationCallback
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            if (CommonUtils2.isEmpty(lastHelpMessage)) {
                // The generic retry text is used when no help message is pending.
                lastHelpMessage = activity.getString(R.string.psdk_finger_auth_failed_once_again);
            }
            dialog.showState(2, lastHelpMessage);
            lastHelpMessage = "";
        }

        @Override // FingerprintManager.AuthenticationCallback
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            lastHelpMessage = "";
            if (helpMsgId == 5) {
                lastHelpMessage = String.valueOf(helpString);
            }
        }

        @Override // FingerprintManager.AuthenticationCallback
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // State 4 dismisses the dialog, whose onDismissed then cancels the still-live signal
            // through the bridge.
            dialog.showState(4, activity.getString(R.string.psdk_finger_auth_success));
            listener.onAuthSucceeded();
        }
    }

    /**
     * Cached after the first lookup; the constructor fills it, so later calls reuse that instance.
     */
    private FingerprintManager getFingerprintManager(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

}
