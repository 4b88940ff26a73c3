/*
 * Click handler that shows a loading bar with no message and starts the finger logout. It passes
 * itself in so that FingerLogoutCallback can reach the page when the result arrives.
 */
package account.security.ui;

import android.view.View;

import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

class FingerLogoutClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    FingerLogoutClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.activity.showLoginLoadingBar(null);
        FingerSDKLoginHelper.logoutFinger(new FingerLogoutCallback(this));
    }
}
