/*
 * Fills the capture intent used to join a topic: it carries the current topic, turns off co-shoot,
 * and sets the join button's source info.
 */
package com.iqiyi.pizza.discovery.topic

import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo

internal class JoinTagIntentInitializer(private val owner: JoinTopicAction) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("usr_topic", owner.activity.viewController.topic)
        intent.putExtra("extra_show_co_shoot", false)
        intent.putExtra("source_info", SourceInfo("tag_velist", "tag_velblk", "jointag_btn"))
    }
}
