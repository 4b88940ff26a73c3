/*
 * Opens the profile screen for the user of the comment at the given position. The user is passed
 * as a Serializable extra under "key_user". If that comment has no user, nothing happens.
 */
package com.iqiyi.pizza.comment

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.util.DisplayHelper
import java.io.Serializable

internal class UserProfileClickHandler(
    private val adapter: CommentBottomSheetDialog
) {
    fun openUserProfile(position: Int) {
        val userProfile = adapter.comments[position].user
        if (userProfile != null) {
            with(adapter.mContext) {
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("key_user", userProfile as Serializable)
                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK for startActivity.
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                // The slide transition is applied right after the launch request.
                DisplayHelper.applyRightSlide(adapter.mContext)
            }
        }
    }

}
