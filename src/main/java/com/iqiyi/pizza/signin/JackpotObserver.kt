/*
 * Reacts to jackpot results. On success, inside a coroutine from launchWithContext, it loads a
 * bitmap with Glide for each prize that has no image yet and stores it on that item, then starts
 * the lottery job on the activity. A null resource or any other status is ignored.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.runSafe

class JackpotObserver(private val activity: LotteryActivity) : Observer<Resource<Jackpot>> {

    override fun onChanged(resource: Resource<Jackpot>?) {
        if (resource?.status == Status.SUCCESS) {
            launchWithContext {
                resource.data?.list?.forEach {
                    // Items that already hold an image are skipped, so a later emission of the
                    // same list does not load them again.
                    if (it.image == null) {
                        runSafe {
                            val future = Glide.with(activity)
                                    .asBitmap()
                                    .load(it.url)
                                    .apply(RequestOptions()
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    )
                                    .submit()
                            // get() blocks until the bitmap arrives, so the items load one after
                            // another inside the coroutine.
                            it.image = future.get()
                            future.cancel(false)
                        }
                    }
                }
                // Runs even when the list is null or empty, or when some loads left their image
                // unset.
                activity.startLotteryJob()
            }
        }
    }

}
