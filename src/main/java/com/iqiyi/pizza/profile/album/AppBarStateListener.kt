/*
 * Switches the album detail title bar with the app bar's state. Expanded shows the fixed title
 * string and the subscribe or edit button. Collapsed shows the album name and hides that button.
 */
package com.iqiyi.pizza.profile.album

import android.support.design.widget.AppBarLayout
import android.widget.Button
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.album.feed.AppBarStateListener as FeedAppBarStateListener
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

class AppBarStateListener(private val activity: AlbumDetailActivity): FeedAppBarStateListener() {

    override fun onStateChanged(appBarLayout: AppBarLayout, state: FeedAppBarStateListener.AppBarState) {
        // Every state other than these two falls through to else and leaves the bar as the last
        // full state set it.
        when (state) {
            FeedAppBarStateListener.AppBarState.EXPANDED -> {
                // 展开状态
                Logger2.debug(AppBarStateListener::class.java, "appbar playState: expanded")
                activity.findViewById<TextView>(ViewIds.tv_title).text = activity.resources.getString(R.string.album_detail_action_bar_title)
                activity.findViewById<Button>(ViewIds.btn_subscribe_or_edit).setVisibleOrInvisible(true)
            }
            FeedAppBarStateListener.AppBarState.COLLAPSED -> {
                // 折叠状态
                Logger2.debug(AppBarStateListener::class.java, "appbar playState: collapsed")
                // With no album loaded the text is set to null, which a TextView shows as empty.
                activity.findViewById<TextView>(ViewIds.tv_title).text = activity.viewController.album?.name
                activity.findViewById<Button>(ViewIds.btn_subscribe_or_edit).setVisibleOrInvisible(false)
            }
            else -> {
            }
        }
    }
}
