package org.velreren.android.video.ui.account.verification;

/**
 * Told by PsdkSecurityCommonHanlder when the second verification is refused for this account.
 */
public interface ISecondVerifyCallback {
    void onForbidden();
}
