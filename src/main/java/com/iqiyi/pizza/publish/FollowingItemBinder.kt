/*
 * Fills one list row for a followed user. It loads the user's icon as a circle, with the default
 * round avatar as placeholder, and sets the nickname text.
 */
package com.iqiyi.pizza.publish

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.loadCircleWithPlaceholder

internal object FollowingItemBinder : (View, Following, Int) -> Unit {

    override fun invoke(itemView: View, item: Following, position: Int) {
        // The icon URL gets a 128 by 128 size suffix from UrlUtils2. A null icon skips that step
        // and passes null to loadCircleWithPlaceholder.
        itemView.findViewById<ImageView>(R.id.iv_following_icon).loadCircleWithPlaceholder(
                item.icon?.let { UrlUtils2.appendSizeSuffix(it, 128, 128, 0) }, R.drawable.bg_round_avatar_default)
        itemView.findViewById<TextView>(R.id.tv_following_name).text = item.nickname
    }

}
