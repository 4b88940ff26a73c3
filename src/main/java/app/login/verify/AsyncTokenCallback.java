/*
 * Handles an asynchronous token result. A non-empty String token is wrapped in a PostTokenTask and
 * posted through the passport core's asyncPost; that task later calls the owner's refreshEnvToken
 * with this callback's mode and ResultCallback. Every other outcome reports failure instead.
 */
package app.login.verify;

import org.velreren.video.module.icommunication.Callback;

import app.util.CommonUtils2;
import passport.core.PassportApi2;

class AsyncTokenCallback extends Callback {
    final VerifyPhoneHelper owner;
    final int mode;
    final ResultCallback callback;

    AsyncTokenCallback(VerifyPhoneHelper owner, int mode, ResultCallback callback) {
        this.owner = owner;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof String) {
            String token = (String) data;
            if (!CommonUtils2.isEmpty(token)) {
                PassportApi2.basecore().asyncPost(new PostTokenTask(this, token));
                return;
            }
        }
        // Reached for non-String data or an empty token. The failure carries empty strings for
        // both code and reason, the same as onFail.
        owner.notifyFailure("", "", callback);
    }

    @Override
    public void onFail(Object fail) {
        owner.notifyFailure("", "", callback);
    }
}
