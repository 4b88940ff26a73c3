/*
 * Handles the "more" button of a sticker in DiscoveryFragment. It reports the click with the
 * sticker id, then opens TopicDetailActivity with the sticker as a Parcelable extra. When the
 * fragment has no context, only the report happens.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class StickerMoreClickListener(private val fragment: DiscoveryFragment,
                               private val sticker: Sticker) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportDiscoverTag("more_btn", sticker.id.toString())
        fragment.context?.run {
            val intent = Intent(this, TopicDetailActivity::class.java)
            // The cast throws if Sticker is not Parcelable.
            intent.putExtra("extra_sticker_info", sticker as Parcelable)
            if (this !is Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

}
