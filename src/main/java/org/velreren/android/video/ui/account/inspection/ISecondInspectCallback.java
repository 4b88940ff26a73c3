package org.velreren.android.video.ui.account.inspection;

/**
 * Told by InspectBizUtils when the security check needs a second verification.
 */
public interface ISecondInspectCallback {
    void onNeedSecondVerify();
}
