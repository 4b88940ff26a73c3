/*
 * Shows the advert dialog in a plain FragmentActivity, taps its picture, and then reads the next
 * activity the application started. The shared helper drives both tests; they differ only in the
 * advert's last constructor argument, 0 or 1. FreshProcess.followTheApp runs before each test.
 */
package com.iqiyi.pizza.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.data.model.AdvertsResult;
import com.iqiyi.pizza.link.AppLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping the home advert opens its link through AppLinkActivity, after login when the advert needs it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertDialogFragmentTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * The looper is idled after show so the dialog's view exists before the click. It is idled
     * again after the click so the click's work has run before the caller looks at started
     * activities.
     */
    private static AdvertDialogFragment show(int needLogin) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdvertDialogFragment dialog = new AdvertDialogFragment();
        dialog.setAdvert(new AdvertsResult.Advert(1L, "ad", 5, "7", 1L, 2L, "https://media.example/ad.png", 0, needLogin));
        dialog.show(host.getSupportFragmentManager(), "activity_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.iv_activity_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void advertTapOpensItsLink() {
        AdvertDialogFragment dialog = show(0);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLinkActivity.class.getName(), link.getComponent().getClassName());
        // The link's type and id parameters come from the advert's third and fourth constructor
        // arguments, 5 and "7".
        assertEquals("5", link.getData().getQueryParameter("type"));
        assertEquals("7", link.getData().getQueryParameter("id"));
        // Once the link is handed off, the dialog is no longer added.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void advertThatNeedsLoginAsksForItFirst() {
        AdvertDialogFragment dialog = show(1);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When login is needed, the first started activity is not the link page but one given
        // actionid 1, and the dialog stays added.
        assertNotEquals(AppLinkActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("actionid", 0));
        assertTrue(dialog.isAdded());
    }
}
