/*
 * Watches for user changes. When the passport module answers true to the query built by
 * PassportExBean.obtain(100), and the new user is present but not logged in, it reports an
 * activity result to the finance web view. That result carries request code 6428 and result code
 * -1 (RESULT_OK).
 */
package com.iqiyi.pay.webview;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;

class LoginStateTracker extends UserTracker {
    final FinanceWebView webView;

    LoginStateTracker(FinanceWebView financeWebView) {
        this.webView = financeWebView;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo last, UserInfo newUser) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue() && newUser != null && newUser.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            this.webView.onActivityResult(6428, -1, null);
        }
    }
}
