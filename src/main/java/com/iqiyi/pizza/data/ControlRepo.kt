/*
 * Gates user actions on server-side control flags. init starts a background loop that waits 15
 * seconds, then every 30 minutes fetches one enable flag per business key into an in-memory map.
 * The allow* methods read that map through applyStrategy, answer their callback and may show a
 * toast. Any call made before a successful fetch for its key is allowed by default.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.remote.ControlRequester
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.utils.debug
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * 控制相关Repo
 */
object ControlRepo {

    /** 后台线程，用于请求控制策略 */
    private val threadPoolContext = newFixedThreadPoolContext(6, ControlRepo::class.java.simpleName)

    /**
     * Assigned by init before the polling loop is launched; fetchStrategy reads it, so init must
     * run before any refresh.
     */
    private lateinit var controlRequester: ControlRequester

    fun init(controlRequester: ControlRequester) {
        this.controlRequester = controlRequester
        // Each init call launches its own endless loop on the six-thread pool, so calling init
        // twice polls twice.
        launch(threadPoolContext) {
            delay(TimeUnit.SECONDS.toMillis(15))
            while (true) {
                refreshStrategies()
                delay(TimeUnit.MINUTES.toMillis(30))
            }
        }
    }

    /**
     * 是否允许拍摄视频
     * @param showToast 如果不允许，是否展示Toast
     */
    fun allowVideoShoot(showToast: Boolean = true, block: (Boolean) -> Unit) {
        // Shares the "pizza_video" flag with allowVideoEdit, which always toasts; passing
        // showToast false gives block(false) with no message when the flag is off.
        applyStrategy("pizza_video", R.string.control_video_shoot, showToast, block)
    }

    /**
     * 是否允许编辑视频
     */
    fun allowVideoEdit(block: (Boolean) -> Unit) {
        applyStrategy("pizza_video", R.string.control_video_edit, true, block)
    }

    /**
     * 是否允许创建新专辑
     */
    fun allowAlbumCreate(block: (Boolean) -> Unit) {
        applyStrategy("pizza_album", R.string.control_album_create, true, block)
    }

    /**
     * 是否允许编辑专辑
     */
    fun allowAlbumEdit(block: (Boolean) -> Unit) {
        applyStrategy("pizza_album", R.string.control_album_edit, true, block)
    }

    /**
     * 是否允许发布评论
     */
    fun allowCommentPublish(block: (Boolean) -> Unit) {
        applyStrategy("pizza_comment", R.string.control_comment_publish, true, block)
    }

    /**
     * 是否允许回复评论
     */
    fun allowCommentReply(block: (Boolean) -> Unit) {
        applyStrategy("pizza_comment", R.string.control_comment_reply, true, block)
    }

    /**
     * 是否允许编辑用户资料
     */
    fun allowProfileEdit(block: (Boolean) -> Unit) {
        applyStrategy("pizza_passport", R.string.control_profile_edit, true, block)
    }

    /**
     * 是否允许创建新话题
     */
    fun allowTopicCreate(block: (Boolean) -> Unit) {
        applyStrategy("pizza_topic", R.string.control_topic_create, true, block)
    }

    /**
     * Maps a business key to its last successfully fetched flag; an absent key means no answer
     * yet, which applyStrategy treats as allowed.
     */
    private val strategyCachedMap: MutableMap<String, Boolean> = mutableMapOf()

    private fun refreshStrategies() = launch(threadPoolContext) {
        runSafe { arrayOf("pizza_video", "pizza_album", "pizza_comment", "pizza_passport", "pizza_topic") }
            ?.forEach {
                // Only non-null results overwrite the entry, so a failed request or an empty
                // response keeps the previous flag instead of clearing it.
                fetchStrategy(it)?.let { strategy ->
                    strategyCachedMap[it] = strategy
                }
            }
    }

    private fun fetchStrategy(biz: String): Boolean? = runSafe {
        controlRequester.isAllow(biz).execute().let {
            // Can be null even on a successful response when the body or its data is missing,
            // which also leaves the cache untouched.
            val controlAllowed = it.body()?.data?.enable
            debug(javaClass, "allowOperation[$biz], response ok: ${it.isSuccessful}, controlAllowed: $controlAllowed")
            // Example: a 2xx response with enable false yields false and later blocks the action;
            // a non-2xx response yields null.
            if (it.isSuccessful) controlAllowed else null
        }
    }

    /**
     * 应用控制策略，无缓存策略时默认允许；若策略不允许且[showToast]，展示提示Toast
     *
     * @param allow 接收是否允许的回调
     */
    private fun applyStrategy(
        biz: String,
        toastResId: Int,
        showToast: Boolean,
        allow: (Boolean) -> Unit
    ) = runSafe {
        val strategy = strategyCachedMap[biz]
        if (strategy == null) {
            allow(true)
        } else {
            allow(strategy)
            // Example: with "pizza_album" cached as false, allowAlbumCreate passes false to its
            // callback first, then toasts the control_album_create text.
            if (!strategy && showToast) {
                val appContext = AppContext.applicationContext
                appContext.toast(appContext.getString(toastResId))
            }
        }
    }

}
