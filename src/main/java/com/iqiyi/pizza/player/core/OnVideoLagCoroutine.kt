/*
 * Times a HEAD request to the current file's address and reports CDN lag to the callback when the
 * code is not 200, 301 or 302, or when the elapsed time exceeds 300. Any exception is caught and
 * only logged.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.ClickUtils
import java.net.URL

internal fun PumaPlayerWrapper.onVideoLagCoroutine(callback: PumaPlayerWrapper.PlayerListener?) {
    runCatching {
        val start       = ClickUtils.getElapsedRealtime()
        val res         = fileInfo?.let {
            // spdUrl is preferred, and fileName is the fallback.
            val addr    = it.spdUrl ?: it.fileName
            addr?.let {
                URL(it).HEAD()
            }
        }
        val duration    = ClickUtils.getElapsedRealtime() - start
        val code        = res?.code
        LogFacade.pumaError("PumaPlayerWrapper", "onVideoLag request end, code: $code, duration: $duration")
        // A null code, as when there is no file info or address, counts as failure. For example,
        // 404 notifies, and 200 with a duration of 450 also notifies.
        if (
            (code == null || code != 200) &&
            (code == null || code != 301) &&
            (code == null || code != 302)
        ) {
            LogFacade.pumaError("PumaPlayerWrapper", "onVideoLag failure, err: ${res?.throwable?.message}")
            notifyCdnUrlLag(callback)
        } else if (duration > 300) {
            notifyCdnUrlLag(callback)
        }
    }.onFailure {
        LogFacade.pumaError("PumaPlayerWrapper", "onVideoLag catching, err: ${it.message}")
    }
}
