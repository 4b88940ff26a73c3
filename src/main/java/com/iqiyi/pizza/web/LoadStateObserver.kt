/*
 * Maps load-state changes to the UI: LOADING shows the activity's loading indicator, while SUCCESS
 * and ERROR hide it and toast a save-picture success or failure message.
 */
package com.iqiyi.pizza.web

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.showToast

internal class LoadStateObserver<T>(private val activity: WebViewActivity) : Observer<Resource<Unit>> {

    override fun onChanged(state: Resource<Unit>?) {
        // A null state has a null status and falls into the empty else branch, so nothing changes
        // on screen.
        when (state?.status) {
            Status.LOADING -> {
                WebViewActivity.showLoadingOf(activity)
            }
            Status.SUCCESS -> {
                WebViewActivity.hideLoadingOf(activity)
                AppContext.sharedInstance.showToast(activity.getString(R.string.h5_save_picture_success))

            }
            Status.ERROR -> {
                WebViewActivity.hideLoadingOf(activity)
                AppContext.sharedInstance.showToast(activity.getString(R.string.h5_save_picture_failed))
            }
            else -> {
            }
        }
    }

}
