/*
 * Backs the list of suggested followees, where each row calls back into the adapter to dismiss
 * itself or to toggle following. Dismissing edits the shared list in place and renumbers the rows
 * after it. Following and unfollowing go to the repositories, then flip a bit in the profile's
 * relation field and redraw the row, with a toast for the outcome.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.UserRepo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.notBlankOrNull
import com.iqiyi.pizza.ext.toast
import kotlinx.coroutines.Job

class FollowingFolloweeAdapter(
        private val followees: MutableList<UserProfile>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FolloweeItemAction {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            FolloweeItemHolder(parent.inflate(R.layout.item_dynamic_followee_cell))

    override fun getItemCount() = followees.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips holders of another type and positions past the end of the list.
        if (holder is FolloweeItemHolder && position < followees.size) {
            holder.initItem(position, followees[position], this)
        }
    }

    override fun onCloseClick(pos: Int) {
        if (followees.size > pos) {
            followees.removeAt(pos)
            notifyItemRemoved(pos)
            // Rows after the removed one shift up, so they are rebound with their new positions;
            // removing at 2 of 5 leaves 4 rows and rebinds rows 2 to 3.
            notifyItemRangeChanged(pos, followees.size - pos)
        }
    }

    override fun onFollowClick(view: View, pos: Int) {
        if (followees.size > pos) {
            val item = followees[pos]
            if (item.isFollowedByMe) {
                PizzaRepo.unfollow(view.context, item.uid) { success: Boolean ->
                    if (success) {
                        // Keeps only the lowest bit, clearing the 2 bit that following sets; a
                        // relation of 3 becomes 1.
                        item.relation = item.relation and 1
                        notifyItemChanged(pos)
                        view.context?.apply {
                            toast(view.context.resources.getString(R.string.recommend_unfollow_successful))
                        }
                    } else {
                        // Rebinding on failure redraws the row from its unchanged profile.
                        notifyItemChanged(pos)
                        view.context?.apply {
                            toast(view.context.resources.getString(R.string.following_unfollow_failure))
                        }
                    }
                }
            } else {
                followUser(item, pos)
            }
        }
    }

    private fun followUser(profile: UserProfile, pos: Int): Job = launchUI {
        val response = UserRepo.follow(profile.uid)
        when (response) {
            is PizzaSuccess -> {
                // Sets the 2 bit, so a relation of 1 becomes 3 and a relation of 0 becomes 2.
                profile.relation = profile.relation or 2
                notifyItemChanged(pos)
                AppContext.toast(R.string.player_follow_successful)
            }
            is PizzaFailure -> {
                notifyItemChanged(pos)
                // The server's message is shown unless it is blank or absent; otherwise a generic
                // failure text is shown.
                val failureMessage = response.failureMessage.notBlankOrNull()
                        ?: AppContext.getString(R.string.following_follow_failure)
                AppContext.toast(failureMessage)
            }
            is PizzaError -> {
                notifyItemChanged(pos)
                AppContext.toast(R.string.following_follow_failure)
            }
        }
    }
}
