/*
 * Caches server permission switches for the comment, profile, video and album operations, and
 * answers permission checks from that cache. init stores the requester and starts a loop on a
 * six-thread pool that refreshes the cache every ten minutes. Each refresh asks the server about
 * each key and writes only definite answers into the shared map, under the map's lock. The check
 * methods read the map and call the block with the cached value, or with true when a key has no
 * entry. On a denial they may also show a toast. init must run before isAllowed is used, because
 * controlRequester is lateinit.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.tryOrNull
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.remote.ControlRequester
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.utils.showFormattedToast
import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.newFixedThreadPoolContext

object ControlRepo {

    private lateinit var controlRequester: ControlRequester

    private val scope: CoroutineContext = newFixedThreadPoolContext(6, ControlRepo::class.java.simpleName)

    /**
     * Keyed by operation name and guarded by synchronizing on the map itself, because refreshes
     * write from pool threads while checks can read from any thread.
     */
    internal val switches = LinkedHashMap<String, Boolean>()

    fun init(controlRequester: ControlRequester) {
        this.controlRequester = controlRequester
        launchWithContext(scope) {
            while (isActive) {
                launchRefresh()
                // The refresh is launched, not awaited, so the ten-minute period counts from each
                // launch rather than from when the requests finish.
                delay(TimeUnit.MINUTES.toMillis(10L))
            }
        }
    }

    fun checkCommentReply(block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_comment",
            R.string.control_comment_reply,
            true,
            block
        )
    }

    fun checkProfileEdit(block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_passport",
            R.string.control_profile_edit,
            true,
            block
        )
    }

    fun checkVideoEdit(block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_video",
            R.string.control_video_edit,
            true,
            block
        )
    }

    /**
     * Shares the pizza_video switch with checkVideoEdit, but here the caller can suppress the
     * toast.
     */
    fun checkVideoShoot(showToast: Boolean = true, block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_video",
            R.string.control_video_shoot,
            showToast,
            block
        )
    }

    fun checkAlbumEdit(block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_album",
            R.string.control_album_edit,
            true,
            block
        )
    }

    fun checkAlbumCreate(block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_album",
            R.string.control_album_create,
            true,
            block
        )
    }

    fun checkCommentPublish(showToast: Boolean = true, block: (Boolean) -> Unit) {
        checkPermission(
            "pizza_comment",
            R.string.control_comment_publish,
            showToast,
            block
        )
    }

    private fun launchRefresh(): Job {
        return launchWithContext(scope) {
            // 刷新各操作的管控开关
            for (key in listOf("pizza_comment", "pizza_passport", "pizza_video", "pizza_album")) {
                // A null result leaves the previous value in place, so a failed request never
                // clears a switch that is already cached.
                isAllowed(key)?.let { synchronized(switches) { switches[key] = it } }
            }
        }
    }

    internal fun isAllowed(operation: String): Boolean? {
        return tryOrNull {
            // This is a blocking call, and it runs on a pool thread inside launchRefresh.
            val response = controlRequester.isAllow(operation).execute()
            val controlAllowed = response.body()?.data?.enable
            Logger2.debug(
                javaClass,
                "allowOperation[$operation], response ok: ${response.isSuccessful}, controlAllowed: $controlAllowed"
            )
            // A non-success status yields null even when a body was parsed, so only successful
            // responses update the cache.
            if (response.isSuccessful) controlAllowed else null
        }
    }

    private fun checkPermission(key: String, messageResId: Int, showToast: Boolean, block: (Boolean) -> Unit): Unit? {
        return tryOrNull {
            val controlAllowed = synchronized(switches) { switches[key] }
            // With no cached answer, for example before the first refresh finishes, the operation
            // counts as allowed.
            if (controlAllowed == null) {
                block(true)
            } else {
                block(controlAllowed)
                // The block runs before the toast, and a denial with showToast false stays silent.
                if (!controlAllowed && showToast) {
                    AppContext.context.showFormattedToast(messageResId)
                }
            }
        }
    }
}
