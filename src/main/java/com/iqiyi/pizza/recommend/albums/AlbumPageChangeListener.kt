/*
 * Reports pager scroll activity to the fragment: updateAutoScroll gets true while the pager is
 * dragged or settling and false once it is idle. Page selection is only logged.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v4.view.ViewPager
import com.iqiyi.pizza.util2.Logger2

class AlbumPageChangeListener(val owner: AlbumHomeFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageScrollStateChanged(state: Int) {
        owner.updateAutoScroll(state != ViewPager.SCROLL_STATE_IDLE)
    }

    override fun onPageSelected(position: Int) {
        Logger2.debug(AlbumHomeFragment::class.java, "onPageSelected: $position")
    }
}
