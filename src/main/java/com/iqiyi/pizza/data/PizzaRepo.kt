package com.iqiyi.pizza.data

import android.content.Context
import android.text.TextUtils
import com.iqiyi.pizza.data.model.ShareTextInfo
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.observable.VideoEditDataObservable
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

object PizzaRepo {

    internal suspend fun awaitAndInvoke(function: (Any?) -> Unit, deferred: kotlinx.coroutines.Deferred<Any?>) {
        function(deferred.await())
    }

    /**
     * Returns the stored drafts minus the one currently being published, matched by comparing its
     * createTime as text with currentPublishingDraftDir. If that value is null or empty, the list
     * is returned unchanged.
     */
    private suspend fun draftListLoader(context: Context): MutableList<VideoEditDataModel> {
            val draftList = VideoEditDataObservable.getInstance().getDraftList(context)
            if (!TextUtils.isEmpty(currentPublishingDraftDir)) {
                var index = -1
                val size = draftList.size
                for (i in 0 until size) {
                    val item = draftList[i]
                    val createTime = item.createTime
                    if (createTime.toString() == currentPublishingDraftDir) {
                        index = i
                        break
                    }
                }
                // Only the first matching draft is removed. Index stays -1 when nothing matched.
                if (index > -1) {
                    draftList.removeAt(index)
                }
            }
            return draftList
    }

    /**
     * Returns null on failure, on error, when the list is null, or when no entry has this
     * direction.
     */
    private suspend fun shareTextLookup(direction: String, source: String, id: Long?): ShareTextInfo? {
        val response = getShareTextList(direction, source, id)
            return when (response) {
                is PizzaSuccess<*> -> {
                    // the last entry with a matching direction wins
                    (response.data as List<ShareTextInfo>?)?.lastOrNull {
                        it.direction == direction
                    }
                }

                is PizzaFailure<*> -> null

                is PizzaError<*> -> null
            }
    }


    /**
     * Waits one minute (60,000 ms) before syncing the contact list.
     */
    private suspend fun delayedRefresh() {
        delay(TimeUnit.MINUTES.toMillis(1))
        syncContactList()
    }

}
