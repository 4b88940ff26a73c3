package cn.com.chinatelecom.account.api;

/**
 * A stand-in for the China Telecom one-tap login SDK, not the real library: the answer listener.
 */
public interface ResultListener {
    default void onResult(String result) {
    }
}
