package app.login.xiaomi;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Result of the openid request for a Xiaomi auth code. An openid goes on to the user info login;
 * a null openid or a failed request ends the login with a toast.
 */
class OpenIdCallback implements ICallback<String> {
    final XiaomiLoginHandler handler;
    final String authCode;
    final PBActivity activity;
    final PUIPageActivity pageActivity;

    OpenIdCallback(XiaomiLoginHandler handler, String authCode, PBActivity activity, PUIPageActivity pageActivity) {
        this.handler = handler;
        this.authCode = authCode;
        this.activity = activity;
        this.pageActivity = pageActivity;
    }

    @Override
    public void onSuccess(String openId) {
        if (openId != null) {
            ThirdpartyApi.getXiaoMiUserInfo(openId, authCode, new XiaomiLoginCallback(this));
        } else {
            showLoginFailure();
        }
    }

    @Override
    public void onFailed(Object error) {
        showLoginFailure();
    }

    final void showLoginFailure() {
        activity.dismissLoadingBar();
        PToast.toast(activity, activity.getString(R.string.psdk_sns_login_fail,
                activity.getString(R.string.psdk_sns_title_xiaomi)));
        handler.reportError();
    }
}
