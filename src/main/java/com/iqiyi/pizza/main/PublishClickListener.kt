/*
 * Handles a publish click by comparing the number of pending publishes with the allowed
 * concurrency before anything else.
 */
package com.iqiyi.pizza.main

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util.showFormattedToast

class PublishClickListener(internal val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // At or above PUBLISH_CONCURRENCY only a toast is shown. Otherwise loginOrRenew runs with
        // a ShootSettingsAction that holds this listener.
        if (PizzaRepo.pendingCount >= PrefSettings.PUBLISH_CONCURRENCY) {
            activity.showFormattedToast(R.string.publish_num_max)
        } else {
            PizzaRepo.loginOrRenew(activity, ShootSettingsAction(this))
        }
    }

}
