/*
 * Opens UserProfileActivity for a user tapped in a mention span, passing the profile under
 * key_user as Serializable, then applies a right-slide transition on mContext.
 */
package com.iqiyi.pizza.comment

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.util.DisplayHelper
import java.io.Serializable

class MentionUserClickListener(private val adapter: CommentBottomSheetDialog) : MentionSpanBuilder.OnUserClickListener {
    override fun onUserClick(profile: UserProfile?) {
        Intent(adapter.context, UserProfileActivity::class.java)
                .apply { putExtra("key_user", profile as Serializable) }
                .run {
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    if (adapter.context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    adapter.context.startActivity(this)
                }
        DisplayHelper.applyRightSlide(adapter.mContext)
    }
}
