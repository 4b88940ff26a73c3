/*
 * Gives PassportApi2 the Robolectric application and registers PsdkContentProvider under the
 * package name plus .qypassportsdk. The test stores a logged-in user through PassportApi2 and
 * reads it back field by field through PsdkContentProvider.getUserInfo. Storing an empty UserInfo
 * afterwards must read back as logged out. isInit is forced true before each test and set back to
 * false after it.
 */
package passport.core;

import android.app.Application;

import com.iqiyi.passportsdk.PassportLazyInitializer;
import com.iqiyi.passportsdk.internal.ipc.PsdkContentProvider;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in user that the main process holds is the one every other process reads back
 * through PsdkContentProvider, vip status and list included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportApi2UserTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PassportApi2.setContext(app);
        // A static flag, set by hand here and cleared in tearDown.
        PassportLazyInitializer.isInit = true;
        // The reads below reach the user through the provider registered at this authority.
        Robolectric.setupContentProvider(PsdkContentProvider.class, app.getPackageName() + ".qypassportsdk");
    }

    @After
    public void tearDown() {
        // Restores the flag that setUp forced.
        PassportLazyInitializer.isInit = false;
    }

    @Test
    public void aLoggedInUserIsReadBackByAnotherProcess() {
        // Before any user is set, this process counts as the main one and is not logged in.
        assertTrue(PassportApi2.isMainProcess());
        assertFalse(PassportApi2.isLogin());

        // The user carries a status, id, name, cookie, a vip block and a one-entry vip list, each
        // compared on the copy read back.
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1000001");
        response.uname = "pizza fan";
        response.cookie_qencry = "cookie-1";
        response.phone = "13800000000";
        response.vip = new UserInfo.Vip();
        response.vip.status = "1";
        response.vip.surplus = "30";
        response.mVipList = new ArrayList<>();
        UserInfo.VipListBean gold = new UserInfo.VipListBean();
        gold.v_type = "1";
        gold.level = "3";
        response.mVipList.add(gold);
        user.setLoginResponse(response);
        PassportApi2.setCurrentUser(user);

        assertTrue(PassportApi2.isLogin());
        // Reads through the content provider, not PassportApi2, so the checks cover what survives
        // that transfer, nested vip list included.
        UserInfo read = PsdkContentProvider.getUserInfo();
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("1000001", read.getLoginResponse().getUserId());
        assertEquals("pizza fan", read.getLoginResponse().uname);
        assertEquals("cookie-1", read.getLoginResponse().cookie_qencry);
        assertEquals("1", read.getLoginResponse().vip.status);
        assertEquals("30", read.getLoginResponse().vip.surplus);
        assertEquals(1, read.getLoginResponse().mVipList.size());
        assertEquals("3", read.getLoginResponse().mVipList.get(0).level);

        // A fresh UserInfo has no login set and must read back as LOGOUT, so storing it clears the
        // user.
        PassportApi2.setCurrentUser(new UserInfo());
        assertEquals(UserInfo.USER_STATUS.LOGOUT, PsdkContentProvider.getUserInfo().getUserStatus());
    }
}
