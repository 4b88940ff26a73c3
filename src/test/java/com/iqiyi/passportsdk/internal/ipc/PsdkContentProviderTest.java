/*
 * Checks that a process other than the main one can read the current user. Each test first
 * initialises the passport manager on the Robolectric application. It then stores a logged-in
 * UserInfo as current through PassportApi2.setCurrentUser and reads it back with
 * PsdkContentProvider.getUserInfo, comparing field by field. The read happens after the user is
 * set, so it must return exactly what was stored, nested LoginResponse fields included.
 */
package com.iqiyi.passportsdk.internal.ipc;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pizza.login.adapter.PizzaPassportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import passport.core.PassportApi2;

import static org.junit.Assert.assertEquals;

/**
 * A process other than the main one reads the logged-in user through PsdkContentProvider
 * (PassportApi2.user() off the main process), which answers from the main process's UserManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PsdkContentProviderTest {

    @Test
    public void anotherProcessReadsTheLoggedInUserThroughTheProvider() {
        // The passport part of the app's start (PizzaAppLike.onCreate).
        PizzaPassportManager.INSTANCE.init2(RuntimeEnvironment.getApplication());
        // The user holds account-level fields and a nested LoginResponse, so the read-back checks
        // that neither level is lost on the way through the provider.
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setUserAccount("13800000000");
        UserInfo.LoginResponse login = new UserInfo.LoginResponse();
        login.setUserId("1234567");
        login.uname = "pizza_user";
        login.cookie_qencry = "auth-cookie";
        user.setLoginResponse(login);
        // The user must be current before getUserInfo runs, because the provider answers with
        // whatever user is current at that moment.
        PassportApi2.setCurrentUser(user, false);

        UserInfo read = PsdkContentProvider.getUserInfo();

        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("13800000000", read.getUserAccount());
        assertEquals("1234567", read.getLoginResponse().getUserId());
        assertEquals("pizza_user", read.getLoginResponse().uname);
        // getAuth is compared with the cookie_qencry set on the LoginResponse, so the auth value
        // read back has to come from that nested cookie field.
        assertEquals("auth-cookie", read.getAuth());
    }

    @Test
    public void anotherProcessReadsTheDaysLeftOfATennisMembership() {
        PizzaPassportManager.INSTANCE.init2(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse login = new UserInfo.LoginResponse();
        login.setUserId("1234567");
        // The tennis membership is an object nested inside LoginResponse, one level deeper than
        // the fields of the first test.
        login.tennisVip = new UserInfo.TennisVip();
        login.tennisVip.status = "1";
        login.tennisVip.surplus = "30";
        user.setLoginResponse(login);
        PassportApi2.setCurrentUser(user, false);

        UserInfo read = PsdkContentProvider.getUserInfo();

        // Both fields are strings; "30" must come back as the same string, not as a number.
        assertEquals("1", read.getLoginResponse().tennisVip.status);
        assertEquals("30", read.getLoginResponse().tennisVip.surplus);
    }
}
