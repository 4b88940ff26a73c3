/*
 * Result handler for a bind-info request. On success it copies the returned bind_type into the
 * current user's login response; a failure changes nothing.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserBindInfo;

import passport.core.PassportApi2;

class BindInfoCallback implements ICallback<UserBindInfo> {
    final AccountSafetyFragment page;

    BindInfoCallback(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(UserBindInfo data) {
        PassportApi2.user().getLoginResponse().bind_type = data.bind_type;
    }

    @Override
    public void onFailed(Object data) {
    }
}
