/*
 * Single-method callback reporting a boolean outcome together with a message string.
 */
package app.pay.callback;

public interface CompletionCallback {

    void onComplete(boolean success, String message);
}
