/*
 * Page-change listener that, on each selection, gives the view at the selected index full opacity
 * and dims every other view to 0.3. Views match pages by list index, so a position beyond the list
 * dims all of them.
 */
package app.login.qr;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PageAlphaListener implements ViewPager.OnPageChangeListener {

    private List<View> views;

    public PageAlphaListener(List<View> views) {
        this.views = views;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < views.size(); ++i) {
            if (position == i) {
                views.get(i).setAlpha(1);
            } else {
                views.get(i).setAlpha(0.3f);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
