/*
 * Preloads home data once per requestCounter cycle. It marks the counter 1, launches five loaders
 * sharing one latch and waits for it. It then marks the counter 2 and broadcasts HOME_DATA_READY
 * locally.
 */
package com.iqiyi.pizza.repository

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.Logger
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope

suspend fun PizzaManager.PreloadAlbumsAndFeedsCoroutine() {
    // 1: preloading in progress, 2: preloading finished
    val state = requestCounter.get()
    // Returns early while a preload is running or after one has finished.
    if ((state == 1 || state == 2)) {
        return
    }
    requestCounter.set(1)

    // await returns only after five countDown calls on this shared latch.
    val latch = CountDownLatch(5)
    launchWithContext {
        PreloadAlbumFocusImages(latch)()
    }
    launchWithContext {
        PreloadAlbumCategories(latch)()
    }
    launchWithContext {
        PreloadAlbumCards(latch)()
    }
    launchWithContext {
        PreloadFeeds(latch)()
    }
    launchWithContext {
        PreloadAlbumsCoroutine(latch)
    }

    // await blocks the calling thread itself; if it is interrupted, the error is logged and the
    // finish steps still run.
    try {
        latch.await()
    } catch (throwable: Throwable) {
        Logger.warn(CoroutineScope::class.java, "runSafe", throwable)
    }

    requestCounter.set(2)
    val intent = Intent("com.iqiyi.pizza.action.HOME_DATA_READY")
    LocalBroadcastManager.getInstance(AppContext.sharedInstance).sendBroadcast(intent)
}
