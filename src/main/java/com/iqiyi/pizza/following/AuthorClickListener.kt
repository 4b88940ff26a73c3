/*
 * Opens the profile screen of a feed's author when the nickname or photo is tapped. A follow-home
 * pingback with the feed id is sent first.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

internal class AuthorClickListener (
        private val feed: Feed,
        private val itemView: View): View.OnClickListener {

    override fun onClick(v: View?) {
        // The pingback goes out on every tap, even when the feed has no author and nothing opens.
        PingbackReporter.reportFollowHome("nick_photo", feed.id.toString())
        feed.author?.let {
            // Only the uid and the nickname are copied, and a missing nickname becomes an empty
            // string.
            val author = UserProfile (
                uid = it.uid,
                nickname = feed.author?.nickname ?: ""
            )
            itemView.context?.apply {
                val intent = Intent(this, UserProfileActivity::class.java)
                intent.putExtra("key_user", author as Serializable)
                intent.putExtra("extra_source_info", SourceInfo("follow_home", "follow_itemlist", "nick_photo"))
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                this.startActivity(intent)
            }
        }
    }
}
