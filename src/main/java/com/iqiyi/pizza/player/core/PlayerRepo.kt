/*
 * Holds process-wide player state and runs the one-time setup of the native player. init stores
 * the application and config, loads the native libraries, then initializes the player, the live
 * controller and the P2P module, pushes JSON state settings, and starts an H.265 capability check
 * before starting PreloadManager. After init, the public setters each send a single-key JSON
 * command through PumaPlayer.SetMctoPlayerState, so they expect init to have run first. Preload
 * sizes come from PreloadConfig and are scaled by 1024 before they are sent.
 */
package com.iqiyi.pizza.player.core

import android.app.Application
import android.content.Context
import android.os.Environment

import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2
import com.norvabex.player.livecontroller.LiveController
import com.norvabex.player.livecontroller.MctoLiveControllerParams
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams
import com.norvabex.player.mctoplayer.MctoPlayerParams
import com.norvabex.player.mctoplayer.PumaPlayer

import java.io.File
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

object PlayerRepo {
    /**
     * Both lateinit properties are set only by init; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application private set
    lateinit var playerConfig: PlayerInitConfig private set

    /**
     * Stays null until configurePuma parses the version JSON, and stays null if that parsing
     * throws; a missing key gives an empty string from optString.
     */
    var pumaVersion: String? = null
        private set

    /**
     * Returns an empty string instead of null when the native log is unavailable.
     */
    val mctoPlayerLog: String
        get() = PumaPlayer.GetMctoPlayerLog() ?: ""

    private fun loadNativeLibraries() {
        System.loadLibrary("gnustl_shared")
        System.loadLibrary("qtpclient")
    }

    /**
     * Reads playerConfig, so it relies on init having assigned it first.
     */
    private fun initLiveController() {
        val params = MctoLiveControllerParams()
        params.platform_code = playerConfig.qyid
        params.device_id = playerConfig.deviceId
        params.app_version = playerConfig.versionName
        params.os = "android"
        params.p1_id = 2
        params.p2_id = 22
        params.platform = 100
        params.extend_info = "{}"
        LiveController.InitializeLiveController(params)
    }

    /**
     * The count is inserted into the JSON verbatim, so 3 sends set_preload_parallel_count 3.
     */
    fun setPreloadParallelCount(count: Int) {
        PumaPlayer.SetMctoPlayerState("{\"set_preload_parallel_count\":$count}")
    }

    fun release() {
        PreloadManager.release()
    }


    private fun configurePuma(context: Context) {
        val externalFilesDir = context.getExternalFilesDir(null)
        // When external storage is unavailable, getExternalFilesDir returns null and both path
        // settings are skipped.
        if (externalFilesDir != null) {
            PumaPlayer.SetMctoPlayerState("{\"set_ca_path_file\":\"" + externalFilesDir.absolutePath + "/ca-bundle.crt\"}")
            PumaPlayer.SetMctoPlayerState("{\"irdeto_drm_config_path\":\"" + externalFilesDir.absolutePath + "/config_root_directory/irdeto_config/\"}")
        }

        // One flag drives every console, log-file and debug-output switch below: debugPlayer true
        // sends 1 to each of them, and false sends 0.
        val debugFlag = if (playerConfig.debugPlayer) 1 else 0
        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_to_console\":\"$debugFlag\"}")
        PumaPlayer.SetMctoPlayerState("{\"open_puma_log_out\":\"$debugFlag\"}")
        PumaPlayer.SetMctoPlayerState("{\"set_support_shortmp4\":1}")
        PumaPlayer.SetMctoPlayerState("{\"set_mcto_network_type\":\"NT_WIFI2_4G\"}")
        PumaPlayer.SetMctoPlayerState("{\"set_debug_output_congfig\":{\"debug_dumppackets\":$debugFlag,\"debug_playerdemuxer\":$debugFlag,\"debug_playercore\":$debugFlag}}")
        // Two minutes converts to 120000 ms.
        PumaPlayer.SetMctoPlayerState("{\"set_preload_buffer_time\":${TimeUnit.MINUTES.toMillis(2)}}")
        // The default 2097152 equals what setProgramPreloadTime(2048) would send, and it holds
        // until setNetworkType or setProgramPreloadTime overrides it.
        PumaPlayer.SetMctoPlayerState("{\"set_program_preload_time\":2097152}")

        // Any failure, including a version string that is not JSON, is swallowed so that init
        // continues.
        try {
            pumaVersion = JSONObject(PumaPlayer.GetMctoPlayerVersion()).optString("puma_version")
        } catch (ignore: Throwable) {
            // ignore
        }
    }

    /**
     * Positive sizes are multiplied by 1024, so 512 becomes 524288. Any negative size collapses to
     * -1, and 0 is sent unchanged.
     */
    fun setProgramPreloadTime(size: Long) {
        val time = when {
            size > 0 -> size * 1024
            size < 0 -> -1
            else -> size
        }
        PumaPlayer.SetMctoPlayerState("{\"set_program_preload_time\":$time}")
    }

    fun setNetworkType(newType: Int) {
        // Unlisted codes, including 0, map to NT_NONE.
        val networkName = when (newType) {
            -1 -> "NT_UNKNOWN"
            1 -> "NT_WIFI2_4G"
            2 -> "NT_4G"
            3 -> "NT_ETHERNET"
            else -> "NT_NONE"
        }
        PumaPlayer.SetMctoPlayerState("{\"set_mcto_network_type\":\"$networkName\"}")
        // Cellular (code 2) uses preloadSizeCellular when it is non-zero and otherwise falls back
        // to preloadSize. For example, code 2 with a cellular size of 512 sends 524288 through
        // setProgramPreloadTime.
        val preloadSize = if (newType == 2 && PreloadConfig.preloadSizeCellular != 0L) {
            PreloadConfig.preloadSizeCellular
        } else {
            PreloadConfig.preloadSize
        }.takeIf { it != 0L }
        preloadSize?.let {
            setProgramPreloadTime(it)
        }
    }


    fun setEnableStoreCdnUrl(enable: Int) {
        PumaPlayer.SetMctoPlayerState("{\"set_enable_store_cdnurl\":$enable}")
    }

    fun init(
        application: Application,
        config: PlayerInitConfig
    ) {
        // The application and config are stored first because the helpers below read playerConfig.
        this.application = application
        this.playerConfig = config

        val libDir = application.applicationInfo.nativeLibraryDir + "/"
        // Libraries are loaded before any native call, and the player is initialized before
        // configurePuma sends state to it.
        loadNativeLibraries()
        initPumaPlayer(application, libDir)
        initLiveController()
        configurePuma(application)
        initP2PModule(application)
        // This only starts the asynchronous check; init returns without waiting for its result.
        checkDeviceH265Supported(config.isSupportH265)
        PreloadManager.init()
    }

    private fun checkDeviceH265Supported(block: suspend () -> Boolean?) {
        val currentTimeMillis = ClickUtils.getCurrentTimeMillis()
        // Checks again at most once per day, counted from the last successful check. A check made
        // 25 hours ago triggers a new one, and one made 23 hours ago does not.
        if (currentTimeMillis - PreloadConfig.supportH265LastCheck > TimeUnit.DAYS.toMillis(1)) {
            launchOnMain {
                // A null result updates neither value, so the next init retries the check.
                block()?.let {
                    PreloadConfig.isSupportH265 = it
                    PreloadConfig.supportH265LastCheck = ClickUtils.getCurrentTimeMillis()
                }
            }
        }
    }

    private fun initPumaPlayer(context: Context, libDir: String) {
        val params = MctoPlayerParams()
        val stringer = JSONStringer()
        try {
            // Maps each module name to its file in the native library dir; the libmctoffmpeg.so
            // key points at libffmpeg-armv7-neon.so. A JSONException leaves module_path_json
            // unset.
            val jsonString = stringer.`object`().key("libmctocurl.so")
                .value("${libDir}libmctocurl.so").key("libqtpclient.so")
                .value("${libDir}libqtpclient.so").key("libcupid.so")
                .value("${libDir}libcupid.so").key("libmctoffmpeg.so")
                .value("${libDir}libffmpeg-armv7-neon.so").key("libmcto_media_player.so")
                .value("${libDir}libmcto_media_player.so").key("libgnustl_shared.so")
                .value("${libDir}libgnustl_shared.so").endObject().toString()
            params.module_path_json = jsonString
            Logger2.debug(javaClass, "loadPuma, $jsonString")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val externalFilesDir = context.getExternalFilesDir(null)
        if (externalFilesDir != null) {
            // mkdirs creates IMcto_p2p along with any missing parents, so each single-level mkdir
            // that follows already has its parent in place.
            File("${externalFilesDir.absolutePath}/IMcto_p2p/").mkdirs()
            File("${externalFilesDir.absolutePath}/IMcto_p2p/puma/").mkdir()
            File("${externalFilesDir.absolutePath}/IMcto_p2p/puma/adcache/").mkdir()
            File("${externalFilesDir.absolutePath}/IMcto_p2p/puma/config/").mkdir()
            // Without external storage, the log path and both root directories are left unset.
            params.log_path_file = "${externalFilesDir.absolutePath}/IMcto_p2p/puma/puma.log"
            params.config_root_directory =
                "${externalFilesDir.absolutePath}/config_root_directory/"
            File(params.config_root_directory).ensureDirectory()
            params.data_root_directory =
                "${externalFilesDir.absolutePath}/data_root_directory/"
            File(params.data_root_directory).ensureDirectory()
        }
        params.platform = 6
        params.platform_code = playerConfig.qyid
        params.print_in_console = true
        params.app_version = playerConfig.versionName
        params.device_id = playerConfig.deviceId
        params.p1_id = 2
        params.p2_id = 22
        // 4 * 1024 * 1024 = 4194304.
        params.max_memory_size = 4 * 1024 * 1024
        params.extend_info = "{}"
        params.business_user = "pizza_android_player"

        PumaPlayer.InitializeMctoPlayer(params, context)
    }

    private fun initP2PModule(context: Context) {
        val params = MctoPlayerP2PParams()
        // 1024 * 1024 = 1048576.
        params.max_cache_size = 1024 * 1024
        params.type = 3
        params.platform = 6
        params.platform_code = playerConfig.platformCode
        // Missing or read-only storage is only logged, and P2P initialization is still attempted.
        if (Environment.getExternalStorageState() != "mounted") {
            Logger2.debug(PlayerRepo::class.java, "sdcard not found or read only!")
        }
        // A failure is only logged, so init goes on to the H.265 check and PreloadManager.
        if (!PumaPlayer.InitializeMctoP2PModule(params, context)) {
            Logger2.debug(PlayerRepo::class.java, "live InitilizeP2PModule Failed!")
        }
    }

    /**
     * Computed once on first access, so later changes to preloadSizeH265 are not picked up; a
     * value of 300 gives 307200.
     */
    internal val h265PreloadSize by lazy { PreloadConfig.preloadSizeH265 * 1024 }
}
