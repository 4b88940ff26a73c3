/*
 * Adapts a RequestCallback to a ResultCallback by routing each outcome through the owner's
 * notifyFailure or notifySuccess.
 */
package app.login.verify;

import com.iqiyi.passportsdk.register.RequestCallback;

class ForwardResultCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final ResultCallback callback;

    ForwardResultCallback(VerifyPhoneHelper owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String reason) {
        owner.notifyFailure(code, reason, callback);
    }

    @Override
    public void onNetworkError() {
        // Network errors reach the ResultCallback as failures with empty code and reason.
        owner.notifyFailure("", "", callback);
    }

    @Override
    public void onSuccess() {
        // The request gives no token, so success carries an empty string.
        owner.notifySuccess("", callback);
    }
}
