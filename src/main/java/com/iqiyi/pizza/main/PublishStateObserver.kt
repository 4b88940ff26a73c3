/*
 * When fewer feeds are publishing than PUBLISH_CONCURRENCY allows, a true emission opens the
 * camera with ShootModeIntentInitializer and OpenCameraAction. A false or null emission starts the
 * camera through CoShootIntentConfigurer. Otherwise a publish_num_max toast is shown.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.utils.showFormattedToast

internal class PublishStateObserver(val activity: MainActivity): Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        if (PizzaRepo.instance.publishingCount() < PrefSettings.PUBLISH_CONCURRENCY) {
            if (it == true) {
                activity.openCamera(ShootModeIntentInitializer, OpenCameraAction(this))
            } else {
                activity.startCamera(CoShootIntentConfigurer(it))
            }
        } else {
            activity.showFormattedToast(R.string.publish_num_max)
        }
    }
}
