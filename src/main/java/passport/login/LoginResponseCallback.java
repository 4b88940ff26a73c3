/*
 * Forwards a login response only when both the response and the delegate exist; otherwise, and on
 * any failure, the delegate (if set) gets onFailed(null), so the original failure object never
 * reaches it.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

final class LoginResponseCallback implements ICallback<UserInfo.LoginResponse> {
    final ICallback delegate;

    LoginResponseCallback(ICallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(UserInfo.LoginResponse data) {
        if (data != null && delegate != null) {
            delegate.onSuccess(data);
        } else {
            onFailed(null);
        }
    }

    @Override
    public void onFailed(Object t) {
        if (delegate != null) {
            delegate.onFailed(null);
        }
    }
}
