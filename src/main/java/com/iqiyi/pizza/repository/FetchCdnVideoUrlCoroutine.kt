/*
 * Goes through the feeds in order and requests each non-blank cdnUrl. When the response is not
 * video, it reads the JSON body and stores its "l" field into that feed's ipUrl, changing the feed
 * in place. A failure on one feed is logged and the loop continues.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import org.json.JSONObject

suspend fun fetchCdnVideoUrl(feeds: List<Feed>) {
    feeds.forEach {
        try {
            if (it.cdnUrl.isNullOrBlank()) {
                return@forEach
            }
            var realCdnUrl = it.cdnUrl!!

            // Appending with "&" assumes the URL already has a query; "a?pv=0.2" becomes
            // "a?pv=0.1&rj=1".
            realCdnUrl = realCdnUrl.replace("pv=0.2", "pv=0.1")

            realCdnUrl = "$realCdnUrl&rj=1"

            val body = FeedRepo.videoRequester.getVideoCdnInfoAsync(realCdnUrl).await()
            body.use { _ ->
                val isVideoContent = body.contentType()?.type() == "video"
                if (isVideoContent.not()) {
                    val jsonStr = body.byteStream()?.reader(Charsets.UTF_8)?.buffered()?.readText()
                    if (jsonStr != null) {
                        val jsonObj = JSONObject(jsonStr)
                        val ipUrl = jsonObj.optString("l")
                        // optString gives "" when "l" is missing, so ipUrl is then left unchanged.
                        if (!ipUrl.isNullOrBlank()) {
                            it.ipUrl = ipUrl
                        }
                    }

                    LogFacade.pumaVerbose("FeedRepo", "fetchCdnVideoUrl, ip url: ${it.ipUrl}")
                }
            }
        } catch (e: Exception) {
            Logger2.warn(FeedRepo::class.java, "fetchCdnVideoUrl exception", e)
            LogFacade.pumaError("FeedRepo", "fetchCdnVideoUrl, e: ${e.message}")
        }
    }
}
