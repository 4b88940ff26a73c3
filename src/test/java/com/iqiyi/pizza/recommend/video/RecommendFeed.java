package com.iqiyi.pizza.recommend.video;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.PlayerPosition;
import com.iqiyi.pizza.main.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** For the feed's tests: the recommend feed hosted and reloaded as the home page does it, and its pages. */
public final class RecommendFeed {

    public final FragmentActivity activity;
    public final RecommendFragment fragment;
    public final ViewPager pager;

    private RecommendFeed(FragmentActivity activity, RecommendFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        pager = fragment.getView().findViewById(R.id.vvp_feed_list);
        Waits.until("the recommended feeds", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    /** In a bare activity, reloaded as the home page reloads it. */
    public static RecommendFeed show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment fragment = RecommendFragment.Companion.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.pullToRefresh();
        return new RecommendFeed(activity, fragment);
    }

    /** The Home tab of the main screen as the app starts it. */
    public static RecommendFeed inMainActivity() {
        return inMainActivity(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The Home tab of this main screen. */
    public static RecommendFeed inMainActivity(MainActivity main) {
        Waits.until("the home feed", () -> recommend(main.getSupportFragmentManager()) != null
                && recommend(main.getSupportFragmentManager()).getView() != null);
        return new RecommendFeed(main, recommend(main.getSupportFragmentManager()));
    }

    private static RecommendFragment recommend(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof RecommendFragment) return (RecommendFragment) f;
            RecommendFragment inner = recommend(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Presses and holds a view until the long press fires. */
    public static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    public List<Feed> feeds() {
        return fragment.getViewController$pizza().getRecommendFeeds();
    }

    /** Pages down to the feed with this id; returns its page. */
    public View pageOf(long feedId) {
        int index = 0;
        while (feeds().get(index).getId() != feedId) index++;
        int position = index;
        pager.setCurrentItem(position);
        Waits.until("page " + position, () -> page(position) != null);
        return page(position);
    }

    /** The page that the feed adapter bound to a vertical position (it tags each page's view with it). */
    public View page(int vPosition) {
        return find(pager, new PlayerPosition(vPosition, 0));
    }

    private static View find(View view, PlayerPosition position) {
        if (position.equals(view.getTag(R.id.tag_position))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), position);
                if (found != null) return found;
            }
        }
        return null;
    }
}
