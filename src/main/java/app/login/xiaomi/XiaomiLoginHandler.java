/*
 * Runs a third-party single sign-on login and the multi-account check that may follow it, holding
 * the activity only through a weak reference. startXiaomiLogin starts tracking and begins SSO with
 * this object as the Handler. handleMessage treats what 123 as carrying the auth code, which
 * requestOpenId turns into an HTTP request answered by OpenIdCallback. checkMultiAccount creates
 * the presenter that later calls popSelectBox, which either shows the multi-account dialog and
 * builds accountBox or ends login through finishLogin.
 */
package app.login.xiaomi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMiXiaoOpenID;
import com.iqiyi.passportsdk.utils.PToast;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.core.PassportApi2;
import app.util.LoginPingback;
import app.account.multiaccount.MultiAccountDialog;
import app.account.multiaccount.MultiAccountHandler;

public class XiaomiLoginHandler extends Handler implements IMultiAccountContract.IView {
    // app id registered with the Xiaomi open platform
    private final Long appId = 0L;
    private final String callbackUrl = "http://passport.example/apis/thirdparty/callback.action";
    /**
     * Weak, so a pending callback does not keep a closed activity alive. Reads may return null.
     */
    private WeakReference<PBActivity> activityRef;
    private IMultiAccountContract.IPresenter presenter;
    private MultiAccountDialog dialog;
    /**
     * Set only in popSelectBox's recommend branch, and onSwitchLogin relies on it.
     */
    private MultiAccountHandler accountBox;

    public XiaomiLoginHandler(PBActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    final void reportError() {
        LoginPingback.sendLoginFailed("");
    }

    @Override
    public void handleMessage(Message message) {
        // Messages come from the SSO flow started with this handler. 123 carries the auth code in
        // obj, and 321 shows a fixed toast. Both 321 and any other value report a failed login.
        switch (message.what) {
            case 123: {
                requestOpenId(this.activityRef.get(), (String) message.obj);
                break;
            }
            case 321: {
                PToast.toast(PassportApi2.app(), "\u767b\u5f55\u6388\u6743\u5931\u8d25");
                LoginPingback.sendLoginFailed("");
                break;
            }
            default: {
                LoginPingback.sendLoginFailed("");
                break;
            }
        }
    }

    @Override
    public void onSwitchLogin(String type, String value, String phone) {
        this.accountBox.handleSwitchReturn(type, value, phone);
    }

    @Override
    public void popSelectBox(MultiAccountResult result) {
        PBActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.dismissLoadingBar();
        // The dialog appears only for a non-null result flagged isRecommend. A null result, or one
        // without the flag, ends login directly.
        if (result != null && result.isRecommend) {
            this.dialog = new MultiAccountDialog();
            this.dialog.setDismissCallback(new AccountSwitchListener(this));
            this.dialog.setData(this.presenter, result);
            this.dialog.show(activity.getSupportFragmentManager(), "multiAccount");
            this.accountBox = new MultiAccountHandler(activity, this.presenter, "");
        } else {
            this.finishLogin();
        }
    }

    final void finishLogin() {
        // Login action -2 switches the page activity to UNDERLOGIN instead of finishing, which
        // requires the activity to be a PUIPageActivity.
        if (LoginFlow.get().getLoginAction() == -2) {
            ((PUIPageActivity) this.activityRef.get()).switchPage(UiId.UNDERLOGIN.ordinal());
        } else {
            this.activityRef.get().finish();
        }
    }

    public void startXiaomiLogin(PBActivity activity) {
        LoginPingback.startLoginTracking("", "pxiaomi");
        PassportApi2.client().sdkLogin().xiaomiSSO(appId, callbackUrl, activity, this);
    }

    private void requestOpenId(PBActivity activity, String authCode) {
        // A collected activity or an empty auth code ends the flow with no request and no failure
        // pingback.
        if (activity == null || TextUtils.isEmpty(authCode)) {
            return;
        }
        // Null when the activity is not a page activity. OpenIdCallback receives both references.
        PUIPageActivity puiPageActivity = activity instanceof PUIPageActivity ? (PUIPageActivity) activity
                : null;
        IfaceMiXiaoOpenID request = new IfaceMiXiaoOpenID();
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        // The URL is built from the app id, as a decimal string, and the auth code.
        HttpRequest httpRequest = HttpRequest.create(String.class).parser(request)
                .url(request.getUrl(Long.toString(appId),authCode)).method(0)
                .disableAddOtherParams().callback(new OpenIdCallback(this,authCode,activity,puiPageActivity));
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    protected void checkMultiAccount() {
        (this.activityRef.get()).showLoginLoadingBar(this.activityRef.get().getString(R.string.psdk_loading_wait));
        // A new presenter replaces any earlier one. Its answer arrives in popSelectBox, which also
        // hands the presenter to the dialog and accountBox.
        this.presenter = new MultiAccountPresenter(this);
        this.presenter.isMultiAccount();
    }
}
