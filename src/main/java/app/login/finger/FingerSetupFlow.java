/*
 * Holds a step number and a FingerSetupListener, and runs one fingerprint authentication.
 * FingerSetupCallback reports the result back through the notify methods. create sets both fields
 * before start is called, and start builds a new FingerAuthManager for the given activity on each
 * call.
 */
package app.login.finger;

import android.app.Activity;

/**
 * 启动指纹流程。
 */
public class FingerSetupFlow {
    FingerSetupListener listener;
    // step 为 0 时回传公钥，否则对服务端下发的挑战串签名。
    int step;

    private void setListener(FingerSetupListener listener) {
        this.listener = listener;
    }

    /**
     * Each notify method takes the listener as an argument and skips the call when it is null.
     */
    final void notifyFallback(FingerSetupListener listener) {
        if (listener != null) {
            listener.onFallback();
        }
    }

    final void notifyFailed(FingerSetupListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * The listener can only be set here, while setStep can still change the step before start.
     */
    public static FingerSetupFlow create(int step, FingerSetupListener listener) {
        FingerSetupFlow flow = new FingerSetupFlow();
        flow.setStep(step);
        flow.setListener(listener);
        return flow;
    }

    public void start(Activity activity) {
        FingerAuthManager.create(activity).authenticate(new FingerSetupCallback(this));
    }

    void notifyCancel(FingerSetupFlow.FingerSetupListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    final void notifySuccess(FingerSetupFlow.FingerSetupListener listener, String value, String value2) {
        if (listener != null) {
            listener.onSuccess(value, value2);
        }
    }

    public void setStep(int step) {
        this.step = step;
    }

    public interface FingerSetupListener {
        void onCancel();

        void onSuccess(String value, String value2);

        void onFallback();

        void onFailed();
    }
}
