/*
 * Click handler for the Qq bind row. After showing a loading bar, a bound account goes through
 * SmsCodeHelper.bindWithSession, and an unbound one starts doQQSDKLogin with an AuthCallback tied
 * to the page and its activity.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.bean.BindInfo;

import app.account.edit.SmsCodeHelper;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

class QqBindClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;
    final BindInfo bindInfo;

    QqBindClickListener(AccountSafetyFragment page, BindInfo bindInfo) {
        this.page = page;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onClick(View v) {
        page.activity.showLoginLoadingBar(page.activity.getString(PsdkStringRes.psdk_loading_wait));
        if (bindInfo.isBind) {
            SmsCodeHelper.bindWithSession(page.activity, page);
        } else {
            PassportApi2.client().sdkLogin().doQQSDKLogin(page.activity, new SmsCodeHelper.AuthCallback(page.activity, page));
        }
    }
}
