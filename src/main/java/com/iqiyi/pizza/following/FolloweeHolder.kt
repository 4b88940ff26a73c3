/*
 * Shows up to 20 followees in a horizontal list and hooks the "more" text to
 * FindFriendsClickListener; each bind builds a new adapter and layout manager.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.discovery.HorizontalOptimizeRecyclerView

class FolloweeHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(list: List<UserProfile>) {
        // Show at most 20 followees
        val showList = if (list.size > 20) {
            // 25 profiles give indices 0..19; toMutableList below copies this view, so the adapter
            // never modifies the caller's list.
            list.subList(0, 20)
        } else {
            list
        }

        itemView.findViewById<HorizontalOptimizeRecyclerView>(R.id.item_dynamic_follow_recycler).apply {
            adapter = FollowingFolloweeAdapter(showList.toMutableList())
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        itemView.findViewById<TextView>(R.id.item_dynamic_follow_more).setOnClickListener(FindFriendsClickListener)
    }
}
