/*
 * Walks from the security centre to the lock switch and on to the pay password check, all inside
 * one settings activity. The network is cut first so the settings page sends no request. A bundle
 * like the one the gesture row builds is then passed to jumpFragment, and a synthetic tap on the
 * switch must replace the switch page in the main container with the pay password page. That page
 * must carry the open-lock v_fc and name the switch page as its target with request code 100, so
 * the password result goes back to the switch page.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.activities.WSecuritySettingActivity;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pay.verify.VerifyPayPwdFragment;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The security centre's gesture row opens the lock switch page with the row's
 * flags; with a pay password set, a tap on the switch first asks for the pay password, whose result
 * goes back to the switch page under code 100.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockSwitchFragmentTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theSwitchAsksForThePayPasswordFirst() {
        // Offline, the settings page shows its retry view and sends nothing.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WPwdJumpUtil.toSecuritySettingPage(caller, "wallet_home");
        // Builds the settings activity from the intent the helper started on a throwaway caller.
        WSecuritySettingActivity activity = Robolectric.buildActivity(WSecuritySettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();

        // The bundle the settings page's gesture row hands its router.
        Bundle row = new Bundle();
        row.putString("v_fc", "wallet_home");
        row.putString("route_to_page", "route_to_gesture_switch");
        // Pay password set and lock off: this is the case in which a tap must lead to the password
        // page.
        row.putBoolean("is_set_pay_passport", true);
        row.putBoolean("is_open_gesture_passport", false);
        // Routes within the same activity; the idle below lets the fragment change take effect.
        activity.jumpFragment(row);
        shadowOf(getMainLooper()).idle();
        // The switch page is read from the main container, the same slot the password page takes
        // over later.
        Fragment switchPage = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(switchPage instanceof GestureLockSwitchFragment);

        View lockSwitch = switchPage.getView().findViewById(R.id.p_w_lock);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap on the switch view.
        lockSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        lockSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();

        Fragment payPwdPage = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(payPwdPage instanceof VerifyPayPwdFragment);
        assertEquals("open_wallet_lock", payPwdPage.getArguments().getString("v_fc"));
        // The target fragment and code 100 are how the password page's result finds its way back
        // to the switch page.
        assertSame(switchPage, payPwdPage.getTargetFragment());
        assertEquals(100, payPwdPage.getTargetRequestCode());
    }
}
