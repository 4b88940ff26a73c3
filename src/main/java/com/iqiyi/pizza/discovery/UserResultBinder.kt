/*
 * Fills one user search result row. It shows a 64 by 64 circular avatar with a default placeholder
 * and highlights the current search key in the nickname. It sets the id and follower count through
 * string resources and adds a click listener that opens the profile. invoke forwards to bindUser,
 * so the binder can be handed on as a function.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.loadCircleWithPlaceholder

internal class UserResultBinder(val fragment: UserSearchResultFragment2) : (View, UserProfile, Int) -> Unit {

    override fun invoke(itemView: View, profile: UserProfile, position: Int) = bindUser(itemView, profile, position)

    fun bindUser(itemView: View, profile: UserProfile, position: Int) {
        itemView.apply {
            val ivAvatar = findViewById<ImageView>(ViewIds.iv_avatar)
            ivAvatar.loadCircleWithPlaceholder(UrlUtils2.appendSizeSuffix(profile.avatar, 64, 64, 1), R.drawable.bg_round_avatar_default)
            findViewById<TextView>(ViewIds.tv_nickname).apply {
                // Falls back to an empty key when the fragment has no view model.
                text = UrlUtils2.highlightSearchKey(profile.nickname, fragment.viewModel?.userKey ?: "")
            }
            findViewById<TextView>(ViewIds.tv_id).apply {
                text = String.format(fragment.resources.getString(R.string.search_user_result_id), profile.pizzaId)
            }
            findViewById<TextView>(ViewIds.tv_follower_count).apply {
                text = String.format(fragment.resources.getString(R.string.search_user_result_followers),
                    profile
                        .followerCount.formatCount("0"))
            }

            // A new listener is set on each bind, so a recycled row opens the profile and reports
            // the position from its latest bind.
            setOnClickListener(UserItemClickListener(this@UserResultBinder, itemView, profile, position))
        }
    }
}
