/*
 * Presenter for switching between accounts: it forwards each call to the LoginManager singleton or
 * to PassportApi2. It routes LoginManager's results back to the view through a callback that holds
 * the view only by a soft reference.
 */
package com.iqiyi.passportsdk.multiaccount;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;

import java.lang.ref.SoftReference;

public class MultiAccountPresenter implements IMultiAccountContract.IPresenter {

    private MultiAccoutCurCallback multiAccoutCurCallback;

    public MultiAccountPresenter(IMultiAccountContract.IView view) {
        this.multiAccoutCurCallback = new MultiAccoutCurCallback(view);
    }

    /**
     * Leaves the callback null, so isMultiAccount and switchAccount pass null on to LoginManager;
     * disableTip, loginbyAuth and verifyLogin do not use it.
     */
    public MultiAccountPresenter() {
    }

    @Override
    public void disableTip() {
        LoginManager.getInstance().disableTip();
    }

    @Override
    public void isMultiAccount() {
        // The answer arrives later through onSatisfyMultiAccount, which shows the selection box
        // with the result.
        LoginManager.getInstance().isSatisfyMultiAccount(multiAccoutCurCallback);
    }

    @Override
    public void loginbyAuth(String authcookie, RequestCallback requestCallback) {
        //切换账号调用之前先logout本地uesrinfo
        PassportApi2.logout();
        PassportApi2.loginByAuth(authcookie, requestCallback);
    }

    @Override
    public void switchAccount(String uid) {
        LoginManager.getInstance().switchAccount(uid, multiAccoutCurCallback);
    }

    @Override
    public void verifyLogin(String email, String pd, String phoneNumber, final String authCode, final ICallback iCallback) {
        LoginManager.getInstance().verifyLogin(email, pd, phoneNumber, authCode, iCallback);
    }

    public static class MultiAccoutCurCallback implements IMultiAccountContract.MultiAccountCallback {

        /**
         * A soft reference lets the view be collected while a request is in flight; once it is,
         * results are dropped without notice.
         */
        SoftReference<IMultiAccountContract.IView> viewSoftRef;

        @Override
        public void onSatisfyMultiAccount(MultiAccountResult result) {
            if (viewSoftRef.get() != null) {
                viewSoftRef.get().popSelectBox(result);
            }
        }

        @Override
        public void onSwitchLogin(String pwd, String auth, String phone) {
            if (viewSoftRef.get() != null) {
                viewSoftRef.get().onSwitchLogin(pwd, auth, phone);
            }
        }

        private MultiAccoutCurCallback(IMultiAccountContract.IView view) {
            viewSoftRef = new SoftReference<>(view);
        }
    }
}
