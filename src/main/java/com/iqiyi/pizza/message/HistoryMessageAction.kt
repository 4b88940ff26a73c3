/*
 * A click action for a history message: it first shows the message's toast text centred, then
 * opens the album or feed that its link points to. The link's text2 is parsed as a Long id, and a
 * parse failure or any other exception inside the runCatching blocks is logged instead of thrown.
 */
package com.iqiyi.pizza.message

import android.view.Gravity
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

class HistoryMessageAction(
    private val parent: InteractItemBinder,
    private val message: HistoryMessage?
) : () -> Unit {

    override fun invoke() {
        message?.toast?.text?.let {
            AndroidUtils.showToastWithGravity(
                parent.activity,
                it,
                Gravity.CENTER
            )
        }

        // Only the "album" and "feed" link types do anything, and any other type is ignored.
        message?.link?.let { link ->
            when (link.type) {
                "album" -> link.text2?.toString()?.let {
                    runCatching {
                        InteractMessageActivity.showLoading(parent.activity)
                        InteractMessageActivity.getViewModel(parent.activity).requestAlbumInfo(it.toLong())
                    }.exceptionOrNull()?.let { e ->
                        Logger2.logError(InteractMessageActivity::class.java, "runSafe", e)
                    }
                }
                "feed" -> link.text2?.toString()?.let {
                    runCatching {
                        InteractMessageActivity.showLoading(parent.activity)
                        InteractMessageActivity.getViewModel(parent.activity).run {
                            requestFeedInfo(it.toLong())
                            // Feed links also pass the link extra's comment id, which may be null,
                            // after the feed request.
                            setSharedId(link.extra?.commentId)
                        }
                    }.exceptionOrNull()?.let { e ->
                        Logger2.logError(InteractMessageActivity::class.java, "runSafe", e)
                    }
                }
                else -> {
                }
            }
        }
    }
}
