/*
 * Opens the profile screen for the bound user and passes it as the key_user extra; nothing happens
 * when the fragment has no context.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

class UserProfileClickListener(
        private val binder: FollowingUserBinder,
        private val user: UserProfile
) : View.OnClickListener {

    override fun onClick(v: View?) {
        binder.fragment.context?.let { context: Context ->
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("key_user", user as Serializable)
            // Android throws when an activity is started from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
