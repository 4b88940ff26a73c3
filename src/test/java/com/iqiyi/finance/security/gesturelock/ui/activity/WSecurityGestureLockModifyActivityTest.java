/*
 * Drives the modify page as GestureLockNavigator opens it, after setup stores a lock digest and a
 * per-user error limit of 5. The test draws on the nine-circle grid by sending synthetic touch
 * events. A wrong path must lower the modify error count and show that count in the tip. The
 * stored path must start the set page for a result. The set page is never built, so the test hands
 * its OK result back by hand, and the modify page must then finish with RESULT_OK.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.finance.security.R;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.payinfo.PayBaseInfoUtils;
import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockNavigator;
import gesture.lock.cache.GestureLockStorage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The modify page, opened by GestureLockNavigator, asks for the stored path
 * first: a wrong one uses a modify attempt, the right one opens the set page (103, from_modify),
 * and a new gesture set there closes the page with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class WSecurityGestureLockModifyActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
        Context context = ComponentManager.getInstance().getContext();
        // The stored lock is the MD5 of the drawn cell indices written as digits, so the path
        // 0,1,2,5 matches md5("0125") and any other path does not.
        GestureLockStorage.saveGesturePassport(context, Md5Tools.md5("0125"));
        // The limit is kept per user under this key as a string; with "5", one wrong path leaves
        // 4, which is the count the assertions below expect.
        SharedPreferencesUtil.saveSync(context, "max_error_count_key" + PayBaseInfoUtils.getUserId(), "5");
    }

    @Test
    public void theOldPathLeadsToTheSetPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator starts the page for a result with request code 102 on the caller. The test
        // takes that intent back, so the page is built with exactly the extras the navigator
        // wrote.
        GestureLockNavigator.toModifyGestureLockPage(caller, 102);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        WSecurityGestureLockModifyActivity activity =
                Robolectric.buildActivity(WSecurityGestureLockModifyActivity.class, intent).setup().visible().get();
        // Runs the work the page posted while starting, so it has settled before any touches
        // arrive.
        shadowOf(getMainLooper()).idle();
        View grid = activity.findViewById(R.id.nine_grid_layout);
        TextView tip = activity.findViewById(R.id.set_gesture_tip_tv);
        ShadowActivity shadow = shadowOf(activity);

        // Path 0,3,6,7 is not the stored one. It must use one modify attempt, put the count left
        // into the tip and start no activity.
        draw(grid, 0, 3, 6, 7);
        assertEquals(4, GestureLockStorage.getModifyErrorCount(ComponentManager.getInstance().getContext()));
        assertEquals(activity.getString(R.string.p_w_gesture_input_error, "4"), tip.getText().toString());
        assertNull(shadow.peekNextStartedActivityForResult());

        // The stored path starts the set page for a result under code 103; the from_modify extra
        // carries its own key as its value.
        draw(grid, 0, 1, 2, 5);
        ShadowActivity.IntentForResult set = shadow.getNextStartedActivityForResult();
        assertEquals(103, set.requestCode);
        assertEquals(WSecurityGestureLockSetActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals("from_modify", set.intent.getStringExtra("from_modify"));

        // The set page is never built here, so its OK result, with the lock-open flag, is
        // delivered to the modify page by hand under the intent that started it.
        shadow.receiveResult(set.intent, Activity.RESULT_OK, new Intent().putExtra("is_open_gesture_passport", true));
        // Runs the page's handling of that result before the test checks its result code and
        // whether it is finishing.
        shadowOf(getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(true, activity.isFinishing());
    }

    /** Presses on the first cell, moves through the others and lifts, as a finger does. */
    private static void draw(View grid, int... cells) {
        // All the events of one stroke share a single down time. Each later move comes 10 ms after
        // the one before, and the lift comes 5 ms after the last move, at the last cell.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells are numbered 0 to 8 row by row, and each touch lands on a cell centre: column
            // cell%3 and row cell/3 (integer division), each plus half a cell. For example, cell 5
            // on a 300×300 grid gives x = 2.5×100 = 250 and y = 1.5×100 = 150.
            float x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the page's reaction to the lift before the caller asserts on it.
        shadowOf(getMainLooper()).idle();
    }
}
