package recharge.contract;

/**
 * Outcome listener; both calls carry a String detail.
 */
public interface ResultCallback {
    void onSuccess(String extra);

    void onFailure(String reason);
}
