/*
 * Opens the topic detail screen for one sticker, sending a discovery-tag pingback with the sticker
 * id first. The argument of invoke is ignored; only the fragment's context and the sticker are
 * used, and nothing opens when the fragment is detached.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class StickerDetailAction(private val fragment: DiscoveryFragment,
                          private val itemView: View,
                          private val itemId: Long,
                          private val feeds: List<Feed>,
                          private val sticker: Sticker) : (Any) -> Unit {

    override fun invoke(it: Any) {
        PingbackReporter.reportDiscoverTag("more_btn", sticker.id.toString())
        fragment.context?.let { c ->
            val intent = Intent(c, TopicDetailActivity::class.java)
            intent.putExtra("extra_sticker_info", sticker as Parcelable)
            // A context that is not an Activity needs the new-task flag to start an activity.
            if ((c is Activity).not()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            c.startActivity(intent)
        }
    }
}
