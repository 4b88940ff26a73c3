/*
 * User-change listener that finishes the safety page's activity when the current user changes and
 * nobody is logged in afterwards. A change to another logged-in user leaves it open.
 */
package account.security.ui;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

import passport.core.PassportApi2;

class LogoutUserTracker extends UserTracker {
    final AccountSafetyFragment page;

    LogoutUserTracker(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
        if (!PassportApi2.isLogin()) {
            page.activity.finish();
        }
    }
}
