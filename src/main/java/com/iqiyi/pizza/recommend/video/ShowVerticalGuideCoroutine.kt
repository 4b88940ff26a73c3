/*
 * Starts the vertical-scroll guide after first clearing its stored preference flag.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.GuideView
import com.iqiyi.pizza.data.local.PrefSettings

internal fun showVerticalGuide(fragment: RecommendFragment) {
    PrefSettings.FEED_VERTICAL_SCROLL_GUIDE = false
    val guide = fragment.findViewById<GuideView>(ViewIds.gv_vertical_scroll)
    guide.startGuide()
}
