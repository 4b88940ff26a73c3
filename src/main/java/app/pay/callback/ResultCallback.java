/*
 * Single-method callback reporting an integer error code together with a message string.
 */
package app.pay.callback;

public interface ResultCallback {

    void onResult(int errorCode, String message);
}
