/*
 * Covers three properties of PassportExBean: how obtain splits an action code into module and
 * action, that release clears a bean before the pool hands it out again, and that a parcel round
 * trip keeps the carried UserInfo down to its nested vip status. The beans come from obtain rather
 * than a constructor, so the tests go through the same pooled path as real callers.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Every call into the passport module is a PassportExBean: its action must reach the passport
 * module, a pooled bean must not carry the last caller's cookie, and the user it carries must
 * survive the trip to another process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassportExBeanTest {

    /**
     * This is the module that obtain must report for an action code that carries no module bits of
     * its own, such as 103.
     */
    private static final int PASSPORT_MODULE = 0x800000;

    @Test
    public void anActionWithoutModuleIsRoutedToThePassportModule() {
        PassportExBean bean = PassportExBean.obtain(103);
        assertEquals(PASSPORT_MODULE, bean.getModule());
        assertEquals(103, bean.getAction());

        // Here the code carries its module in the high bits: 0x2c00000 | 5 must split back into
        // module 0x2c00000 and action 5, not be forced to the passport module.
        PassportExBean tagged = PassportExBean.obtain(0x2c00000 | 5);
        assertEquals(0x2c00000, tagged.getModule());
        assertEquals(5, tagged.getAction());
    }

    @Test
    public void aReleasedBeanComesBackWithoutTheLastCallersCookie() {
        PassportExBean bean = PassportExBean.obtain(102);
        bean.authcookie = "cookie-of-the-last-caller";
        bean.userInfo = new UserInfo();
        // After release the pool may hand this object to the next obtain, so the cookie and user
        // set here would reach another caller unless they are cleared.
        PassportExBean.release(bean);

        PassportExBean reused = PassportExBean.obtain(100);
        assertNull(reused.authcookie);
        assertNull(reused.userInfo);
        // The reused bean takes the new action 100, not the released bean's 102.
        assertEquals(100, reused.getAction());
    }

    @Test
    public void theUserAndItsCookieCrossAProcess() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().cookie_qencry = "qencry-cookie";
        user.getLoginResponse().setUserId("1001");
        user.getLoginResponse().vip = new UserInfo.Vip();
        user.getLoginResponse().vip.status = "1";
        PassportExBean bean = PassportExBean.obtain(220);
        bean.userInfo = user;

        // This mimics the trip between processes: write, rewind to 0 so createFromParcel reads
        // from the start rather than from the end, then recycle the parcel only after it has been
        // read.
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PassportExBean read = PassportExBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(220, read.getAction());
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.userInfo.getUserStatus());
        assertEquals("qencry-cookie", read.userInfo.getLoginResponse().cookie_qencry);
        assertEquals("1001", read.userInfo.getLoginResponse().getUserId());
        // vip is nested inside LoginResponse inside UserInfo, so this checks that the deepest
        // level also survives the parcel.
        assertEquals("1", read.userInfo.getLoginResponse().vip.status);
    }
}
