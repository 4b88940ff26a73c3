/*
 * Handles a tap on a discovery list's more button. The tapped value must be an Audio, whose id is
 * reported as a pingback before MusicRefActivity opens for it.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class MoreClickAction(
        private val owner: DiscoveryFragment,
        private val view: View,
        private val sourceId: Long,
        private val feeds: MutableList<Feed>,
        private val audio: Audio) : Function1<Any, Unit> {

    override fun invoke(it: Any) {
        val audio = it as Audio
        PingbackReporter.reportDiscoverTag("more_btn", audio.id.toString())
        // Throws if the fragment is no longer attached to an activity, since activity is asserted
        // non-null.
        MusicRefActivity.start(owner.activity!!, audio, null, 3,
                SourceInfo("discover_home", "discover_taglist", "more_btn"))
    }
}
