/*
 * Recognises hidden debug commands typed as text. handleDebugKey trims the input and, on an exact
 * match with one of four constants, either flips a persisted PrefSettings flag and toasts its new
 * state or opens the log upload screen. The Boolean result tells the caller whether the text was
 * consumed as a command.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.yes
import com.iqiyi.pizza.ext.no
import com.iqiyi.pizza.log.LogUploadDialogActivity
import com.iqiyi.pizza.player.core.PlayerRepo

/**
 * Debug相关Repo
 */
object DebugRepo {

    /**
     * 处理Debug控制Key，根据不同Key切换调试功能或上传日志
     *
     * @param key 输入的完整文本，trim后匹配
     *
     * @return [key]匹配成功，return true，否则 false
     */
    fun handleDebugKey(key: String): Boolean = runSafe {
        // Matching is exact and case-sensitive after trimming, so " pizza.debug.video " matches
        // but "Pizza.debug.video" does not.
        when (key.trim()) {
            KEY_DEBUG_ALBUM -> {
                PrefSettings.apply {
                    // The toast reports the new value computed before it is stored; e.g. a flag
                    // that was off becomes on and shows the opened message.
                    val enabled = !DEBUG_ALBUM
                    enabled.yes { AppContext.toast("专辑调试已打开") }
                    enabled.no { AppContext.toast("专辑调试已关闭") }
                    DEBUG_ALBUM = enabled
                }
                true
            }
            KEY_DEBUG_VIDEO -> {
                PrefSettings.apply {
                    val enabled = !DEBUG_VIDEO
                    enabled.yes { AppContext.toast("视频清晰度调试已打开") }
                    enabled.no { AppContext.toast("视频清晰度调试已关闭") }
                    DEBUG_VIDEO = enabled
                }
                true
            }
            KEY_DEBUG_UPLOAD_LOGS -> {
                LogUploadDialogActivity.start(AppContext)
                true
            }
            KEY_DEBUG_PLAYER -> {
                PrefSettings.apply {
                    val enabled = !DEBUG_PLAYER
                    enabled.yes { AppContext.toast("播放调试已打开") }
                    enabled.no { AppContext.toast("播放调试已关闭") }
                    DEBUG_PLAYER = enabled
                    // Also pushes the new value into PlayerRepo's player config; the album and
                    // video toggles only change PrefSettings.
                    PlayerRepo.playerConfig.debugPlayer = DEBUG_PLAYER
                }
                true
            }
            else -> false
        }
    } ?: false

    /** 专辑调试模式 Key */
    private const val KEY_DEBUG_ALBUM = "pizza.debug.album"

    /** 视频清晰度调试模式 Key */
    private const val KEY_DEBUG_VIDEO = "pizza.debug.video"

    /** 日志上传 Key*/
    private const val KEY_DEBUG_UPLOAD_LOGS = "pizza.debug.uploadlogs"

    /** 播放调试模式 Key */
    private const val KEY_DEBUG_PLAYER = "pizza.debug.player"

}
