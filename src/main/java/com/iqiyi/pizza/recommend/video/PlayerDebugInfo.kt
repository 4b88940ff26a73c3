/*
 * Singleton that gathers player debug state (cache status JSON, play state, recommendation source
 * and location) into a multi-line text. Each setter stores its value and rebuilds the whole text.
 * The text is then handed to updateDebugInfoView in a coroutine launched on mainDispatcher(). The
 * target TextView is held only through a WeakReference, set by bindView and dropped by clearView.
 * Device id and player version are read once when the object is first used, and init also launches
 * a background job.
 */
package com.iqiyi.pizza.recommend.video

import android.widget.TextView
import com.iqiyi.pizza.app.location.PizzaLocation
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.runSafe
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.NetworkSpeedMonitor
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.lang.ref.WeakReference

object PlayerDebugInfo {
    /**
     * Held weakly so this singleton does not by itself keep the view reachable.
     */
    private var viewRef: WeakReference<TextView>? = null
    private var cacheStatusJson: String? = null
    private var playState: Int? = null
    private var location: PizzaLocation? = null
    private var feedRecSource: String? = null

    /**
     * These two are read only at initialization and only decide whether their lines appear. The
     * printed values are fetched again in buildDebugInfo.
     */
    private var deviceId: String? = DeviceInfoHelper.instance.getQiyiId()
    private var pumaVersion: String? = PlayerRepo.pumaVersion

    /**
     * Runs on first access to PlayerDebugInfo; the returned Job is not kept.
     */
    init {
        startCollecting()
    }

    fun refreshDebugInfo() {
        buildDebugInfo()
    }

    /**
     * 创建调试信息
     */
    private fun buildDebugInfo() {
        val message = StringBuilder()
        if (!deviceId.isNullOrEmpty()) {
            val versionInfo = "device_id           ${DeviceInfoHelper.instance.getQiyiId()}\n"
            message.append(versionInfo)
        }
        if (!pumaVersion.isNullOrEmpty()) {
            val pumaVersionInfo = "puma_version:       ${PlayerRepo.pumaVersion ?: ""}\n"
            message.append(pumaVersionInfo)
        }
        if (!cacheStatusJson.isNullOrEmpty()) {
            // optInt and optString give 0 and an empty string for missing keys, so a partial JSON
            // still prints every line.
            runSafe {
                message.append("\n-----cache status-----\n")
                val json = JSONObject(cacheStatusJson)
                message.append("type:               ${json.optInt("type")}\n")
                message.append("tvid:               ${json.optString("tvid")}\n")
                message.append("start_time:         ${json.optInt("start_time")}\n")
                message.append("bitstream:          ${json.optString("bitstream")}\n")
                message.append("hdr_type:           ${json.optInt("hdr_type")}\n")
                message.append("audio_lang:         ${json.optString("audio_lang")}\n")
                message.append("audio_type:         ${json.optString("audio_type")}\n")
                message.append("audio_channel_type: ${json.optString("audio_channel_type")}\n")
                message.append("hit_cache:          ${json.optInt("hit_cache")}\n")
                message.append("status:             ${json.optInt("status")}\n")
                message.append("buffer_filesize:    ${json.optInt("buffer_filesize")}\n")
                message.append("filename:           ${json.optString("filename")}\n")
            }
        }
        // Play state and rec source are always printed, and show as "null" until they are set.
        message.append("\n------play state------\n")
        message.append("puma_play_state:    ${playState}\n")
        message.append("feed_rec_source:    ${feedRecSource}\n")

        if (location != null) {
            message.append("\n-------location-------\n")
            message.append("longitude:          ${location?.longitude}\n")
            message.append("latitude:           ${location?.latitude}\n")
            message.append("address:            ${location?.address}\n")
        }
        // The speed line always ends the text, so the trim below always removes its trailing
        // newline.
        message.append("speed:              ${NetworkSpeedMonitor.getSpeedText()}\n")

        if (message.endsWith("\n")) {
            message.delete(message.length - 1, message.length)
        }

        // The text is built on the calling thread; only the view update goes through
        // mainDispatcher().
        launchWithContext(mainDispatcher()) { updateDebugInfoView(message) }
    }

    fun bindView(view: TextView) {
        viewRef = WeakReference(view)
    }

    fun setRecSource(source: String?) {
        feedRecSource = source
        buildDebugInfo()
    }

    fun clearView() {
        viewRef?.clear()
        viewRef = null
    }

    private fun startCollecting(): Job {
        // The block's receiver is passed on to netSpeedTask.
        return launchWithContext { netSpeedTask(this) }
    }

    fun setCacheStatus(json: String?) {
        cacheStatusJson = json
        buildDebugInfo()
    }

    fun setPlayState(state: Int) {
        playState = state
        buildDebugInfo()
    }

    fun setLocation(location: PizzaLocation) {
        this.location = location
        buildDebugInfo()
    }


}
