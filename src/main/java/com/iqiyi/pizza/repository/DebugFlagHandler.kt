/*
 * Handles typed debug keys after trimming them. Each of three keys flips a stored debug flag and
 * toasts the flag's new state, and a fourth key opens the log upload screen. Returns true when the
 * key matched one of these four. Returns false for any other key, and also whenever tryOrNull
 * yields null.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.tryOrNull
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.log.LogUploadDialogActivity
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.util2.Logger2

/**
 * 调试标识处理器
 */
object DebugFlagHandler {

    fun handleDebugKey(key: String): Boolean {
        return tryOrNull {
            // Trimming lets a key with surrounding spaces still match, e.g. " pizza.debug.album ".
            when (key.trim()) {
                "pizza.debug.player" -> {
                    // The new value is the inverse of the stored one. It is saved only after the
                    // toast, and a failing toast is logged and swallowed so the toggle still
                    // happens.
                    val debug = !PrefSettings.DEBUG_PLAYER
                    if (debug) {
                        try {
                            AppContext.context.showToast("播放调试已打开")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }
                    if (!debug) {
                        try {
                            AppContext.context.showToast("播放调试已关闭")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "no", e)
                        }
                    }
                    PrefSettings.DEBUG_PLAYER = debug
                    // Reads the flag back from preferences so the live player config matches what
                    // was persisted.
                    PlayerRepo.playerConfig.debugPlayer = PrefSettings.DEBUG_PLAYER
                    true
                }
                "pizza.debug.uploadlogs" -> {
                    // Opens the upload screen from the application context and changes no flag.
                    LogUploadDialogActivity.start(AppContext.context)
                    true
                }
                "pizza.debug.album" -> {
                    val debug = !PrefSettings.DEBUG_ALBUM
                    if (debug) {
                        try {
                            AppContext.context.showToast("专辑调试已打开")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }
                    if (!debug) {
                        try {
                            AppContext.context.showToast("专辑调试已关闭")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "no", e)
                        }
                    }
                    // Only the preference changes here; unlike the player key, no runtime config
                    // is updated.
                    PrefSettings.DEBUG_ALBUM = debug
                    true
                }
                "pizza.debug.video" -> {
                    val debug = !PrefSettings.DEBUG_VIDEO
                    if (debug) {
                        try {
                            AppContext.context.showToast("视频清晰度调试已打开")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }
                    if (!debug) {
                        try {
                            AppContext.context.showToast("视频清晰度调试已关闭")
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "no", e)
                        }
                    }
                    PrefSettings.DEBUG_VIDEO = debug
                    true
                }
                else -> false
            }
        } ?: false
    }
}
