/*
 * Routes a RequestCallback outcome through the manager's notify helpers. Only the failure path
 * logs out first, so a rejected request leaves the user logged out before the caller is told.
 */
package passport.login;

import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;

class SessionCallback implements RequestCallback {
    final RequestCallback callback;
    final LoginManager2 session;

    SessionCallback(LoginManager2 session, RequestCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String msg) {
        PassportApi2.logout(true);
        session.notifyFailedWithReason(callback, code, msg);
    }

    @Override
    public void onNetworkError() {
        session.notifyNetworkError(callback);
    }

    @Override
    public void onSuccess() {
        session.notifySuccess(callback);
    }
}
