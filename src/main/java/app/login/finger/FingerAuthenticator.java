/*
 * Contract for an authentication step that a CancellationSignal can stop and that reports to a
 * FingerAuthListener.
 */
package app.login.finger;

import android.os.CancellationSignal;

interface FingerAuthenticator {
    void authenticate2(CancellationSignal cancellationSignal, FingerAuthManager.FingerAuthListener fingerAuthListener);
}
