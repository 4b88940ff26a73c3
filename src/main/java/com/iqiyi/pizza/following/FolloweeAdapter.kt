/*
 * Lists followed-user profiles in a RecyclerView and acts as their ItemActionListener. A tap
 * follows or unfollows the user, and onPositionChanged drops a row from the backing list. Each
 * view holder is bound with its position and this adapter, so the callbacks work on indexes into
 * the same mutable list.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.launchOnMain

class FolloweeAdapter constructor(
        private val items: MutableList<UserProfile>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ItemActionListener {

    override fun onPositionChanged(position: Int) {
        // If the position is out of range, the lambda returns from the method before check can
        // throw, so stale positions are ignored.
        check(items.size > position) { return@onPositionChanged }
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift up, so they are rebound to get their new positions. For
        // example, removing index 1 of 5 refreshes indexes 1 to 3.
        notifyItemRangeChanged(position, items.size - position)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The same early return skips other holder types and out-of-range positions. Past this
        // point, viewHolder is smart-cast to FolloweeViewHolder.
        check(viewHolder is FolloweeViewHolder && position < items.size) {
            return@onBindViewHolder
        }
        viewHolder.bindFollowee(position, items[position], this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolloweeViewHolder(parent.inflate2(R.layout.item_dynamic_followee_cell))
    }

    override fun onItemClick(view: View, position: Int) {
        check(items.size > position) {
            return@onItemClick
        }
        val item = items[position]
        if (!item.isFollowedByMe) {
            followUser(item, position)
        } else {
            PizzaManager.unfollowUser(view.context, item.uid, UnfollowResultHandler(item, this, position, view))
        }
    }

    private fun followUser(item: UserProfile, position: Int) = launchOnMain(block = FollowUserCoroutine(this, item, position))
}
