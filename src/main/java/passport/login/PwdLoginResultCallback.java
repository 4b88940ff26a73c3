/*
 * Completes a password login once a VIP-info request returns. The earlier login response is kept,
 * VIP data from the reply is merged into it, and the login is then reported as successful whether
 * or not that request succeeded.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.PwdLoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;

class PwdLoginResultCallback implements ICallback {
    final PwdLoginCallback pwdCallback;
    final RequestCallback requestCallback;
    final UserInfo.LoginResponse response;
    final boolean isNewLogin;
    final LoginManager2 session;

    PwdLoginResultCallback(LoginManager2 session, UserInfo.LoginResponse response, boolean isNewLogin, PwdLoginCallback pwdCallback, RequestCallback requestCallback) {
        this.session = session;
        this.response = response;
        this.isNewLogin = isNewLogin;
        this.pwdCallback = pwdCallback;
        this.requestCallback = requestCallback;
    }

    private void notifySuccess() {
        // The manager is told first, then exactly one listener: pwdCallback when set, otherwise
        // requestCallback.
        session.onLoginResponse(response, isNewLogin);
        if (pwdCallback != null) {
            pwdCallback.onSuccess(response);
        } else if (requestCallback != null) {
            requestCallback.onSuccess();
        }
    }

    @Override
    public void onFailed(Object t) {
        // A failed or malformed VIP reply sets all four VIP codes to A00301 instead of failing;
        // this requires response and its four VIP objects to be non-null.
        response.tennisVip.code = "A00301";
        response.vip.code = "A00301";
        response.funVip.code = "A00301";
        response.sportVip.code = "A00301";
        notifySuccess();
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof UserInfo.LoginResponse) {
            UserInfo.LoginResponse response = (UserInfo.LoginResponse) data;
            this.response.mVipList = response.mVipList;
            this.response.tennisVip = response.tennisVip;
            this.response.vip = response.vip;
            this.response.funVip = response.funVip;
            this.response.sportVip = response.sportVip;
            notifySuccess();
        } else {
            // Any reply that is not a LoginResponse is handled as a failure.
            onFailed(null);
        }
    }
}
