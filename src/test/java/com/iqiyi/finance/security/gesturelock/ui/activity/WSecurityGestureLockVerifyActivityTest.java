/*
 * Opens the verify page through GestureLockNavigator, the way a locked page does, with a listener
 * that records each call. Setup stores a lock digest, a per-user limit of 5 and 5 verify attempts
 * left. A wrong path must lower the stored count, show it in the tip, and leave both the page and
 * the listener untouched. The stored path must close the page and call the listener once with the
 * request code, RESULT_OK and a pass. The navigator's callback is cleared after each test.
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
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.payinfo.PayBaseInfoUtils;
import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockNavigator;
import gesture.lock.cache.GestureLockStorage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The verify page, opened by GestureLockNavigator the way a locked wallet page
 * opens it, passes the stored path and reports it to the caller's listener; a wrong path uses one
 * attempt, stores the count left and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WSecurityGestureLockVerifyActivityTest {

    /**
     * Holds one entry per listener call: the request code, the result code, and 1 for passed or 0
     * for failed.
     */
    private final List<int[]> results = new ArrayList<>();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
        Context context = ComponentManager.getInstance().getContext();
        // The stored digest matches the path 0,1,2,5.
        GestureLockStorage.saveGesturePassport(context, Md5Tools.md5("0125"));
        SharedPreferencesUtil.saveSync(context, "max_error_count_key" + PayBaseInfoUtils.getUserId(), "5");
        // Attempts left start at the limit, so one wrong path gives 4.
        GestureLockStorage.saveVerifyErrorCount(context, 5);
    }

    @After
    public void dropCallback() {
        // Clears the navigator's callback, so this test's listener is not called by a page in a
        // later test.
        GestureLockNavigator.clearCallback();
    }

    @Test
    public void theStoredPathPassesAndAWrongOneCountsDown() {
        WSecurityGestureLockVerifyActivity activity = open();
        View grid = activity.findViewById(R.id.nine_grid_layout);
        TextView tip = activity.findViewById(R.id.set_gesture_tip_tv);

        // Path 0,3,6,7 is wrong: it uses one attempt and must not reach the listener.
        draw(grid, 0, 3, 6, 7);
        assertEquals(4, GestureLockStorage.getVerifyErrorCount(ComponentManager.getInstance().getContext()));
        assertEquals(activity.getString(R.string.p_w_gesture_input_error, "4"), tip.getText().toString());
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());

        draw(grid, 0, 1, 2, 5);
        // Polls, since the page may close after the draw's own idle has returned.
        Waits.until("the page closes", activity::isFinishing);
        assertEquals(1, results.size());
        assertEquals(101, results.get(0)[0]);
        assertEquals(Activity.RESULT_OK, results.get(0)[1]);
        // 1 means the listener was told the path passed.
        assertEquals(1, results.get(0)[2]);
    }

    private WSecurityGestureLockVerifyActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The tag and request code 101 go to the navigator, which starts the page and holds the
        // listener.
        GestureLockNavigator.toSecurityGestureLockVerifyPage(caller, "entering_small_plus", 101,
                (code, result, passed) -> results.add(new int[]{code, result, passed ? 1 : 0}));
        // The page is started without a result request, so its outcome reaches the caller only
        // through the listener.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WSecurityGestureLockVerifyActivity activity =
                Robolectric.buildActivity(WSecurityGestureLockVerifyActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Presses on the first cell, moves through the others and lifts, as a finger does. */
    private static void draw(View grid, int... cells) {
        // One down time per stroke; moves 10 ms apart, and the lift 5 ms after the last move at
        // the same point.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Centre of cell cells[i] on the 3×3 grid, counted row by row from 0.
            float x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
