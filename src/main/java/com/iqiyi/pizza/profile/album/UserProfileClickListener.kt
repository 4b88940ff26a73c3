/*
 * On a click, opens UserProfileActivity for the profile given at construction and passes it under
 * "key_user".
 */
package com.iqiyi.pizza.profile.album

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

internal class UserProfileClickListener(private val profile: UserProfile, private val activity: AlbumDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.run {
            Intent(this, UserProfileActivity::class.java).also { intent ->
                intent.putExtra("key_user", profile as Serializable)
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }
}
