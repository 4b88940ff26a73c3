/*
 * Handles a tap on an audio item's more button: it reports a pingback with the audio id, then
 * opens the music reference screen with a fixed source.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AudioMoreClickListener(private val fragment: DiscoveryFragment,
                                      private val audio: Audio) : View.OnClickListener {
    override fun onClick(view: View?) {
        PingbackReporter.reportDiscoverTag("more_btn", audio.id.toString())

        // The fragment must be attached to an activity at tap time, since the !! throws otherwise.
        fragment.activity!!.let {
            MusicRefActivity.start(
                it, audio, null, 3, SourceInfo("discover_home", "discover_taglist", "more_btn"))
        }
    }
}
