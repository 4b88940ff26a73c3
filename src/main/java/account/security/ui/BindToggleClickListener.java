/*
 * Click handler for a bind toggle. After showing a loading bar, an account that is already bound
 * starts SmsCodeHelper.requestBindPhone, and an unbound one registers the page's Wx receiver to
 * wait for authorisation.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.bean.BindInfo;

import app.account.edit.SmsCodeHelper;
import passport.res.PsdkStringRes;

class BindToggleClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;
    final BindInfo bindInfo;

    BindToggleClickListener(AccountSafetyFragment page, BindInfo bindInfo) {
        this.page = page;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onClick(View v) {
        // Both branches leave the bar showing. When authorisation comes back without a code,
        // WxAuthReceiver dismisses it.
        page.activity.showLoginLoadingBar(page.activity.getString(PsdkStringRes.psdk_loading_wait));
        if (bindInfo.isBind) {
            SmsCodeHelper.requestBindPhone(page.activity, page);
        } else {
            page.registerWxReceiver();
        }
    }
}
