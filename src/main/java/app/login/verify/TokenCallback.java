/*
 * Typed token callback that forwards a non-empty String to the owner's notifySuccess. An empty or
 * null token, and any onFail, report failure with empty code and reason.
 */
package app.login.verify;

import org.velreren.video.module.icommunication.Callback;

import app.util.CommonUtils2;

class TokenCallback extends Callback<String> {
    final VerifyPhoneHelper owner;
    final ResultCallback callback;

    TokenCallback(VerifyPhoneHelper owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFail(Object fail) {
        owner.notifyFailure("", "", callback);
    }

    @Override
    public void onSuccess(String data) {
        // An empty token counts as failure rather than success, so ResultCallback.onSuccess never
        // gets an empty token from here.
        if (!CommonUtils2.isEmpty(data)) {
            owner.notifySuccess(data, callback);
        } else {
            owner.notifyFailure("", "", callback);
        }
    }
}
