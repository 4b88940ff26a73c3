package com.iqiyi.pizza.recommend.video;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 9: the recommended feed, hosted and reloaded as the home page does it, pages the server's
 * recommendations vertically from the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void reloadFillsTheVerticalFeed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment fragment = RecommendFragment.Companion.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.pullToRefresh();

        ViewPager pager = activity.findViewById(R.id.vvp_feed_list);
        Waits.until("the recommended feeds", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.lv_recommend).getVisibility());
    }
}
