package com.iqiyi.pizza.discovery.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The discovery banner loops: settling on the extra page before the first one jumps to
 * the last real page, and listeners only ever hear real positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopPagerTest {

    @Test
    public void settlingOnAnExtraPageJumpsToItsRealPageAndListenersHearRealPositions() {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { selected.add(position); }
        });
        LoopPageChangeListener pageListener = new LoopPageChangeListener(pager);

        // The extra page after the last one shows the first page; a second selection that comes
        // to the same real page is not told again.
        pageListener.onPageSelected(4);
        pageListener.onPageSelected(1);
        assertEquals(1, selected.size());
        assertEquals(Integer.valueOf(0), selected.get(0));

        // Resting on that extra page (no offset, twice) moves the pager to the real first page.
        pager.setCurrentItem(2, false);
        assertEquals(3, pager.getCurrentRealPosition());
        pageListener.onPageScrolled(4, 0f, 0);
        pageListener.onPageScrolled(4, 0f, 0);
        assertEquals(1, pager.getCurrentRealPosition());
        assertEquals(0, pager.getCurrentItem());
    }
}
