/*
 * Receives three int progress figures: total quota, current investment and yearly earning.
 */
package recharge.contract;

public interface ProgressCallback {
    void onProgress(int totalQuota, int nowInvest, int yearEarning);
}
