/*
 * Keeps a single debug readout of device id, player version, cache status and play state, and
 * shows it in a weakly held TextView. Each call to setCacheStatus or setPlayState stores the new
 * value and rebuilds the whole text. The text is then posted to the main dispatcher for display.
 * setDebugView must be called for the text to appear; after clearDebugView, updates are still
 * built but dropped.
 */
package com.iqiyi.pizza.player.common

import android.widget.TextView
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import org.json.JSONObject
import java.lang.ref.WeakReference

object PlayerDebugViewWrapper {

    private var deviceId: String? = DeviceInfoHelper.instance.qiyiId

    private var pumaVersion: String? = PlayerRepo.pumaVersion

    private var cacheStatus: String? = null

    private var playState: Int? = null

    internal var viewRef: WeakReference<TextView>? = null
        private set

    private fun updateDebugInfo() {
        val builder = StringBuilder()
        // deviceId and pumaVersion are read once when the object is created and only decide
        // whether a line appears; the printed values are read fresh on each call.
        if (deviceId?.isNotEmpty() == true) {
            builder.append("device_id           ${DeviceInfoHelper.instance.qiyiId}\n")
        }
        if (pumaVersion?.isNotEmpty() == true) {
            builder.append("puma_version:       ${PlayerRepo.pumaVersion ?: ""}\n")
        }
        if (cacheStatus?.isNotEmpty() == true) {
            // If the cache status is not valid JSON, a warning is logged and only the header line
            // is kept; missing keys print 0 or an empty string.
            try {
                builder.append("\n-----cache status-----\n")
                val jsonObject = JSONObject(cacheStatus)
                builder.append("type:               ${jsonObject.optInt("type")}\n")
                builder.append("tvid:               ${jsonObject.optString("tvid")}\n")
                builder.append("start_time:         ${jsonObject.optInt("start_time")}\n")
                builder.append("bitstream:          ${jsonObject.optString("bitstream")}\n")
                builder.append("hdr_type:           ${jsonObject.optInt("hdr_type")}\n")
                builder.append("audio_lang:         ${jsonObject.optString("audio_lang")}\n")
                builder.append("audio_type:         ${jsonObject.optString("audio_type")}\n")
                builder.append("audio_channel_type: ${jsonObject.optString("audio_channel_type")}\n")
                builder.append("hit_cache:          ${jsonObject.optInt("hit_cache")}\n")
                builder.append("status:             ${jsonObject.optInt("status")}\n")
                builder.append("buffer_filesize:    ${jsonObject.optInt("buffer_filesize")}\n")
                builder.append("filename:           ${jsonObject.optString("filename")}\n")
            } catch (exception: Throwable) {
                Logger2.warn(javaClass, "runSafe", exception)
            }
        }

        builder.append("\n------play state------\n")
        // Before the first setPlayState call, this prints null.
        builder.append("puma_play_state:    $playState\n")

        // The text always ends with the play-state line's newline, so this always drops it.
        if (builder.endsWith("\n")) {
            builder.deleteCharAt(builder.length - 1)
        }

        // The TextView is touched only on the main dispatcher; the builder is local, so no later
        // update changes it.
        launchWithContext(mainDispatcher()) { DebugInfoUpdateCoroutine(builder).run() }
    }

    fun setDebugView(view: TextView) {
        viewRef = WeakReference(view)
    }

    fun clearDebugView() {
        viewRef?.clear()
        viewRef = null
    }

    fun setCacheStatus(status: String?) {
        this.cacheStatus = status
        updateDebugInfo()
    }

    fun setPlayState(state: Int) {
        this.playState = state
        updateDebugInfo()
    }
}
