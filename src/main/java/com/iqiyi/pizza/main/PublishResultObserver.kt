/*
 * Reports the outcome of a feed publish on the main activity. The pair's string key is ignored,
 * and only the resource's status decides what happens.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.util.showFormattedToast
import com.iqiyi.pizza.util2.Logger2

class PublishResultObserver(private val activity: MainActivity) : Observer<Pair<String, Resource<PizzaResponse<Feed>>>> {
    override fun onChanged(m: Pair<String, Resource<PizzaResponse<Feed>>>?) {
        // Null pairs, null resources, and any status other than SUCCESS or ERROR produce nothing.
        m?.let { (_, resource) ->
            resource?.let { res ->
                if (res.status == Status.SUCCESS) {
                    // The success toast appears only when the profile tab, which lists the new feed, is not shown.
                    if (PizzaRepo.getCurrentItemOnMainActivity() != MainActivity.TAB_PROFILE) {
                        activity.showFormattedToast(
                                R.string.publish_result_success2)
                    }
                } else if (res.status == Status.ERROR) {
                    // Errors show no toast. Only the response code from the resource data is
                    // logged, and it may be null.
                    Logger2.info(MainActivity::class.java, "publishFeed onError: " + res.data?.code)
                }
            }
        }
    }
}
