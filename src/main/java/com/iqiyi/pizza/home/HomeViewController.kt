/*
 * Holds home screen message state and loads the pop-up advert image. The advert list is read from
 * AdvertsManager at construction and again when an AdvertsLoadedEvent arrives on the main thread.
 * In both cases a non-empty list starts an image load, and the resulting Drawable is set on
 * popAdvertDrawableLoadLiveData for observers.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.MutableLiveData
import android.graphics.drawable.Drawable

import com.iqiyi.pizza.app.event.AdvertsLoadedEvent
import com.iqiyi.pizza.app.manager.AdvertsManager
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.utils.loadPopAdvertImage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeViewController : ViewController(), PizzaSubscriber {

    var showMsgPoint: Boolean = false

    var unreadNumber: Int = 0

    var popAdvert: List<AdvertsResult.Advert>? = AdvertsManager.popAdvert

    val popAdvertDrawableLoadLiveData: MutableLiveData<Drawable> = MutableLiveData()

    init {
        if (!popAdvert.isNullOrEmpty()) loadPopAdvertDrawable()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdvertsLoadedEvent(event: AdvertsLoadedEvent) {
        // Events whose tag equals uuid are ignored, so only events with other tags refresh the
        // advert.
        if (event.tag != uuid) {
            popAdvert = AdvertsManager.popAdvert
            if (!popAdvert.isNullOrEmpty()) loadPopAdvertDrawable()
        }
    }

    private fun loadPopAdvertDrawable() {
        popAdvert?.apply {
            loadPopAdvertImage(this) {
                popAdvertDrawableLoadLiveData.value = it
            }
        }
    }

}
