/*
 * Opens a user's profile screen when a followee row is tapped.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

internal class ProfileClickListener(private val holder: FolloweeViewHolder, private val profile: UserProfile) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // Only uid and nickname are copied into a new profile, and that copy is passed in the
        // intent as a Serializable extra.
        val user = UserProfile(profile.uid, profile.nickname)
        holder.itemView.context?.apply {
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("key_user", user as Serializable)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }
    }
}
