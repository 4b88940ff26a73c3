/*
 * On click, opens UserProfileActivity from the clicked view's context and passes the bound
 * profile, which may be null, as the serializable "key_user" extra.
 */
package com.iqiyi.pizza.recommend.video.view

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

internal class OpenProfileClickListener(private val owner: RecommendFollowView, private val view: View?, private val profile: UserProfile?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        val intent = Intent(context, UserProfileActivity::class.java)
        intent.putExtra("key_user", profile as Serializable?)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, and throws without it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
