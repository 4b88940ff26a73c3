/*
 * Binds one Following to a search result row, filling in its avatar and its nickname with
 * highlighting applied, and toggling a footer.
 */
package com.iqiyi.pizza.publish

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.util.UrlUtils2.appendSizeSuffix
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.setVisibleOrGone

class FollowingItemBinder2(val activity: FollowingSearchActivity) : (View, Following, Int) -> Unit {
    override fun invoke(view: View, item: Following, position: Int) {
        // A non-null icon URL gets a 128x128 size suffix with mode 0. A null icon passes null to
        // the loader together with the round default avatar drawable.
        view.findViewById<ImageView>(ViewIds.iv_following_icon).loadCircleWithPlaceholder(
                item.icon?.let {
                    appendSizeSuffix(it,
                            width = 128,
                            height = 128,
                            mode = 0)
                },
                R.drawable.bg_round_avatar_default)
        view.findViewById<TextView>(ViewIds.tv_following_name).text = activity.buildHighlight(item.nickname)
        // The footer shows only on the last row: with 5 items, position 4 matches 5 - 1. The
        // adapter must be non-null here, or the !! throws.
        view.findViewById<TextView>(ViewIds.tv_footer).setVisibleOrGone(position == activity.getAdapter()!!.getItemCount() - 1)
    }
}
