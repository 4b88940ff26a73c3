/*
 * A ViewPager fills the frame, and a LinearLayout of dots lies over its bottom edge. The setters
 * only store state; start() replaces the adapter, rebuilds the dots and restarts the play loop, so
 * it runs after them. The pager's own listener recolours the dots on each page change. playTask,
 * posted on this view, advances the pager until the view is detached, start() runs again or fewer
 * than two items remain.
 */
package com.iqiyi.basefinance.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.view.banner.creator.BannerViewCreator;
import com.iqiyi.basefinance.view.banner.listener.PageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pages, one per item of setImages, each made and filled by the BannerViewCreator;
 * dots under the pages mark the one shown (setStyle: 5 left, 6 centre, 7 right). A tap on a page
 * goes to the PageListener with its position; with auto play on, pages turn every few seconds.
 * start() builds the pages from what was set and reports the first one shown as selected.
 */
public class Banner extends FrameLayout {

    /**
     * The time in milliseconds between automatic page turns, and also the wait before the first
     * turn after start().
     */
    private static final long PLAY_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private BannerViewCreator creator;
    private PageListener pageListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 items the task neither turns nor reposts itself, so auto play stops. The
            // modulo wraps the last page back to the first: with 3 items, page 2 goes to 0.
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
    }

    /**
     * The items are copied into the banner's own list, so later changes to the caller's list don't
     * reach it; null leaves the banner empty.
     */
    public void setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
    }

    public void setImageLoader(BannerViewCreator creator) {
        this.creator = creator;
    }

    /**
     * The listener is added to the pager without removing an earlier one, while the field keeps
     * only the latest, which start() reports to.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        pager.addOnPageChangeListener(listener);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Any value other than 5 or 7 centres the dots.
     */
    public void setStyle(int gravity) {
        indicator.setGravity(gravity == 5 ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                : gravity == 7 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        // Removes a pending turn, so repeated start() calls never leave two play loops running.
        removeCallbacks(playTask);
        pager.setAdapter(new PageAdapter());
        indicator.removeAllViews();
        // A single item gets no dots, so markIndicator then has nothing to colour.
        if (images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        markIndicator(pager.getCurrentItem());
        // Skipped when there are no items, since there is then no page to report.
        if (pageChangeListener != null && !images.isEmpty()) {
            pageChangeListener.onPageSelected(pager.getCurrentItem());
        }
        if (autoPlay) {
            postDelayed(playTask, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the play loop, so the posted task does not keep turning pages on a detached view.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void markIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets a new oval: white when selected, otherwise white at alpha 0x80, about
            // half opacity.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // creator is used here with no null check, so it must be set before start(). Each page
            // is made and filled fresh whenever the pager asks for it.
            View page = creator.createView(getContext());
            creator.bindView(getContext(), images.get(position), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageListener != null) {
                        // Reports the position this page was made for, not the pager's current
                        // item.
                        pageListener.onPageSelected(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
