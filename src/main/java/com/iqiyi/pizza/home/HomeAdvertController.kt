/*
 * Holds the pop-up adverts from AdvertsManager.popAds and hands any non-empty list to
 * PromotionManager.showChristmasDialog. The drawable that call returns through its callback is
 * published on drawableLiveData. The list is read when the controller is constructed and read
 * again for each DefaultTaggedItem event, which is handled on the main thread.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.MutableLiveData
import android.graphics.drawable.Drawable
import com.iqiyi.pizza.app.download.AdvertsManager
import com.iqiyi.pizza.app.event.DefaultTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.util2.PromotionManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeAdvertController : ViewController(), EventSubscriber {

    var isVisible: Boolean = false
    var currentIndex: Int = 0

    var adverts: List<AdvertsResult.Advert>? = AdvertsManager.popAds
        private set

    val drawableLiveData = MutableLiveData<Drawable>()

    /**
     * If popAds is null or empty at construction, nothing loads until a later event supplies
     * adverts.
     */
    init {
        if (!adverts.isNullOrEmpty()) {
            loadAdverts()
        }
    }

    private fun loadAdverts() {
        adverts?.let { list ->
            PromotionManager.showChristmasDialog(list) {
                drawableLiveData.value = it
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdvertsLoadedEvent(event: DefaultTaggedItem) {
        // Ignore events posted by this controller itself
        if (event.tag == uuid) return
        // Each event replaces the list even with null or empty, and then no load runs.
        adverts = AdvertsManager.popAds
        if (!adverts.isNullOrEmpty()) {
            loadAdverts()
        }
    }
}
