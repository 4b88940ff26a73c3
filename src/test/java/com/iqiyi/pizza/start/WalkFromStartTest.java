package com.iqiyi.pizza.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;
import com.iqiyi.pizza.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and follows its ways in by touch on a 360x740 dp phone: the
 * splash, the main screen's home feed with its comment and share dialogs, each tab of the tab bar
 * logged out (it leads to the login page, which is checked too) and then, started again, signed in. On each screen
 * every shown control (a view with a click listener, or a text field) must have a size, lie wholly
 * on the screen unless a view that scrolls holds it, and be what a touch at its centre (or, for a
 * backdrop, near a corner) reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkFromStartTest {

    private static final Rect SCREEN = new Rect(0, 0, 720, 1480);

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void everyControlOnTheWayInHasASizeLiesOnTheScreenAndIsReachedByTouch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        check("splash", splash.getWindow().getDecorView());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
        RecommendFeed feed = RecommendFeed.inMainActivity(main);
        check("home", main.getWindow().getDecorView());
        for (int control : new int[]{R.id.tv_comment, R.id.tv_share}) {
            touch(main, feed.page(feed.pager.getCurrentItem()).findViewById(control));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(name(main.findViewById(control)) + " opens a dialog", dialog != null && dialog.isShowing());
            check("dialog of " + main.getResources().getResourceEntryName(control), dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        for (int tab : new int[]{R.id.tv_tab_follow, R.id.iv_tab_create, R.id.tv_tab_task, R.id.tv_tab_profile}) {
            touch(main, main.findViewById(tab));
            PhoneAccountActivity login = Robolectric.buildActivity(PhoneAccountActivity.class,
                    next(main, PhoneAccountActivity.class)).setup().get();
            check("login page from " + name(main.findViewById(tab)), login.getWindow().getDecorView());
            login.finish();
        }
        // A signed-in user starts the app again.
        main.finish();
        SignedIn.as(1001L, "Mia");
        main = (MainActivity) RecommendFeed.inMainActivity().activity;
        for (int tab : new int[]{R.id.tv_tab_follow, R.id.tv_tab_task, R.id.tv_tab_profile, R.id.tv_tab_home}) {
            touch(main, main.findViewById(tab));
            check("tab of " + name(main.findViewById(tab)), main.getWindow().getDecorView());
        }
    }

    /** Runs the clock (and the API stand-in's answers) until the activity starts one of this class. */
    private static Intent next(Activity from, Class<? extends Activity> to) {
        Intent[] found = new Intent[1];
        Waits.until(from.getClass().getSimpleName() + " starting " + to.getSimpleName(), () -> {
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && to.getName().equals(started.getComponent().getClassName())) found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger's tap at the centre of the view, as the activity's window receives it. */
    private static void touch(Activity activity, View view) {
        Rect r = rect(view);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the clock run in steps of 100 ms, giving the API stand-in time to answer between them. */
    private static void runClock(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void check(String screen, View root) {
        runClock(20);
        List<String> faults = new ArrayList<>();
        visit(screen, root, root, null, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Checks v and its children; scroller is the visible part of the views that scroll around v, if
     * any: a view that starts outside it (scrolled away, or another page) is not on this screen.
     */
    private static void visit(String screen, View root, View v, Rect scroller, List<String> faults) {
        Rect r = rect(v);
        if (!v.isShown() || (scroller != null && !scroller.contains(r.left, r.top))) return;
        if (v.hasOnClickListeners() || v instanceof EditText) {
            String which = screen + ": " + name(v) + " " + v.getWidth() + "x" + v.getHeight() + " px at " + r.left + "," + r.top;
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                faults.add(which + " has no size");
            } else if (scroller == null && !SCREEN.contains(r)) {
                faults.add(which + " is not wholly on the screen");
            } else if (scroller == null || scroller.contains(r.centerX(), r.centerY())) {
                View hit = hit(root, r.centerX(), r.centerY());
                if (!within(hit, v) && !reachedNearACorner(root, v, r)) {
                    faults.add(which + " is not reached by a touch, " + name(hit) + " is at its centre");
                }
            }
        }
        if (v instanceof ViewGroup) {
            Rect inner = scroller;
            if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager) {
                inner = new Rect(r);
                if (scroller != null && !inner.intersect(scroller)) inner.setEmpty();
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visit(screen, root, ((ViewGroup) v).getChildAt(i), inner, faults);
            }
        }
    }

    /** A backdrop (a sheet's touch-outside area) is covered at its centre and reached near its corners. */
    private static boolean reachedNearACorner(View root, View v, Rect r) {
        int dx = r.width() / 8, dy = r.height() / 8;
        for (int x : new int[]{r.left + dx, r.right - dx}) {
            for (int y : new int[]{r.top + dy, r.bottom - dy}) {
                if (within(hit(root, x, y), v)) return true;
            }
        }
        return false;
    }

    /** The topmost shown clickable view under the point, children drawn last (or raised) first. */
    private static View hit(View v, int x, int y) {
        if (!v.isShown() || !rect(v).contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            List<View> order = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) order.add(0, ((ViewGroup) v).getChildAt(i));
            order.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : order) {
                View found = hit(child, x, y);
                if (found != null) return found;
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean within(View view, View control) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) return true;
        }
        return false;
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String name(View v) {
        if (v == null) return "nothing";
        if (v.getId() == View.NO_ID) return v.getClass().getSimpleName();
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName() + "#" + Integer.toHexString(v.getId());
        }
    }
}
