/*
 * Calls updateAutoScroll with true once the app bar has moved up by at least focusPagerHeight,
 * e.g. with a height of 300, offsets of -300 or lower give true.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.design.widget.AppBarLayout

internal class AppBarOffsetListener(private val owner: AlbumHomeFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        owner.updateAutoScroll(verticalOffset <= -owner.focusPagerHeight)
    }

}
