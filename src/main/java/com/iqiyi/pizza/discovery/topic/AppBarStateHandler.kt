/*
 * Updates the topic detail screen's title text as its app bar collapses or expands. When the bar
 * is collapsed, the title shows a hash sign followed by the name of whichever of topic, scene or
 * sticker the activity's view controller holds. When the bar is expanded, the title is cleared.
 * Other states leave the title as it is.
 */
package com.iqiyi.pizza.discovery.topic

import android.support.design.widget.AppBarLayout
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.album.feed.AppBarStateListener
import com.iqiyi.pizza.album.feed.AppBarStateListener.AppBarState
import com.iqiyi.pizza.util2.Logger2

internal class AppBarStateHandler(private val activity: TopicDetailActivity) : AppBarStateListener() {
    override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
        when (state) {
            AppBarState.COLLAPSED -> {
                Logger2.debug(
                        AppBarStateHandler::class.java,
                        "appbar playState: collapsed")
                activity.findViewById<TextView>(ViewIds.tv_title).run {
                    // Order matters here: a page with both a topic and a scene shows the topic
                    // title, and a page with none of the three gets an empty title.
                    text = if (activity.viewController.hasTopic()) {
                        "#${activity.viewController.topic?.title}"
                    } else if (activity.viewController.hasScene()) {
                        "#${activity.viewController.scene?.title}"
                    } else if (activity.viewController.hasSticker()) {
                        "#${activity.viewController.sticker?.name}"
                    } else {
                        ""
                    }
                }
            }
            AppBarState.EXPANDED -> {
                Logger2.debug(
                        AppBarStateHandler::class.java,
                        "appbar playState: expanded")
                activity.findViewById<TextView>(ViewIds.tv_title).run {
                    text = ""
                }
            }
            else -> {}
        }
    }
}
