/*
 * Keeps the latest player and recommendation debug values in one process-wide object and renders
 * them as text into a bound TextView. Each update method stores its value and rebuilds the whole
 * text, so the view reflects all stored values, not only the one just changed. The view is held
 * weakly, so binding does not keep it alive, and with nothing bound the text is built and then
 * dropped.
 */
package com.iqiyi.pizza.recommend.video

import android.widget.TextView
import com.iqiyi.pizza.app.location.PizzaLocation
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.utils.DeviceHelper
import com.iqiyi.pizza.utils.warn
import org.json.JSONObject
import java.lang.ref.WeakReference

object RecommendDebugViewWrapper {
    /**
     * These two are read once, when the object first loads. They only decide whether their lines
     * appear, while the lines themselves read the values again.
     */
    private val deviceId = DeviceHelper.deviceId
    private val pumaVersion = PlayerRepo.pumaVersion

    private var playingInfo: String? = null
    private var playState: Int? = null
    private var location: PizzaLocation? = null
    private var recSource: String? = null
    internal var debugViewReference: WeakReference<TextView>? = null

    fun bindDebugView(view: TextView) {
        debugViewReference = WeakReference(view)
    }

    fun unbindDebugView() {
        debugViewReference?.clear()
        debugViewReference = null
    }

    fun updateCachePlayingInfo(playingInfo: String?) {
        this.playingInfo = playingInfo
        refreshDebugView()
    }

    fun updatePlayState(playState: Int) {
        this.playState = playState
        refreshDebugView()
    }

    fun updateLocation(location: PizzaLocation) {
        this.location = location
        refreshDebugView()
    }

    fun updateRecommendSource(recSource: String?) {
        this.recSource = recSource
        refreshDebugView()
    }

    internal fun refreshDebugView() {
        val infoBuilder = StringBuilder().also {

            if (!deviceId.isNullOrEmpty()) {
                it.append("device_id           ${DeviceHelper.deviceId}\n")
            }
            if (!pumaVersion.isNullOrEmpty()) {
                it.append("puma_version:       ${PlayerRepo.pumaVersion ?: ""}\n")
            }

            // Cached playing info is expected to be a JSON object string, and an empty string adds
            // nothing. Missing keys show 0 or an empty string through optInt and optString.
            playingInfo?.run {
                if (this.isEmpty()) {
                    return@run
                }

                try {
                    it.append("\n-----cache status-----\n")

                    val json = JSONObject(this)
                    it.append("type:               ${json.optInt("type")}\n")
                    it.append("tvid:               ${json.optString("tvid")}\n")
                    it.append("start_time:         ${json.optInt("start_time")}\n")
                    it.append("bitstream:          ${json.optString("bitstream")}\n")
                    it.append("hdr_type:           ${json.optInt("hdr_type")}\n")
                    it.append("audio_lang:         ${json.optString("audio_lang")}\n")
                    it.append("audio_type:         ${json.optString("audio_type")}\n")
                    it.append("audio_channel_type: ${json.optString("audio_channel_type")}\n")
                    it.append("hit_cache:          ${json.optInt("hit_cache")}\n")
                    it.append("status:             ${json.optInt("status")}\n")
                    it.append("buffer_filesize:    ${json.optInt("buffer_filesize")}\n")
                    it.append("filename:           ${json.optString("filename")}\n")

                } catch (ignored: Throwable) {

                    warn(RecommendDebugViewWrapper::class.java, "runSafe", ignored)
                }
            }

            // This section always appears and shows null for values never set.
            it.append("\n------play state------\n")
            it.append("puma_play_state:    $playState\n")
            it.append("feed_rec_source:    $recSource\n")

            location?.run {
                it.append("\n-------location-------\n")
                it.append("longitude:          ${this.longitude}\n")
                it.append("latitude:           ${this.latitude}\n")
                it.append("address:            ${this.address}\n")
            }

            // Only the final newline is dropped, so the text ends on its last line.
            if (it.endsWith("\n")) {
                it.delete(it.length - "\n".length, it.length)
            }
        }

        // The text is built on the calling thread and set inside launch(UI). The view reference is
        // read only there, so a view unbound or collected in between receives nothing.
        launch(UI) {
            debugViewReference?.get()?.text = infoBuilder.toString()

        }
    }
}
