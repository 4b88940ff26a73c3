/*
 * Binds a row of followed users: a horizontal list of at most 20 profiles, plus a more link that
 * opens friend search.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.discovery.HorizontalOptimizeRecyclerView

class FollowingUsersViewHolder(view: View) : RecyclerView.ViewHolder(view){

    fun bind(userIcons: List<UserProfile>) {
        // 1. 取前20名用户，并展示
        val users = if (userIcons.size > 20) userIcons.subList(0, 20) else userIcons
        val dynamicFollowRecyclerview =
                itemView.findViewById<HorizontalOptimizeRecyclerView>(ViewIds.item_dynamic_follow_recycler)

        // Each bind builds a new adapter and layout manager instead of reusing the previous ones.
        dynamicFollowRecyclerview.adapter = FolloweeAdapter(users.toMutableList())
        dynamicFollowRecyclerview.layoutManager = LinearLayoutManager(dynamicFollowRecyclerview.context, RecyclerView.HORIZONTAL, false)
        // 2. 发现更多
        itemView.findViewById<TextView>(ViewIds.item_dynamic_follow_more)
                .setOnClickListener(FindFriendsClickListener)
    }
}
