/*
 * Maps each load status onto the fragment's loading view: loading shows it, success hides it
 * completely, and error shows the error state. Any other status does nothing.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class LoadingStatusObserver(private val controller: AlbumHomeFragment) : Observer<Resource<Nothing?>> {

    /**
     * view!! throws if the fragment has no view, so updates must arrive while it is attached.
     */
    override fun onChanged(resource: Resource<Nothing?>?) {
        // The observer may receive null, and let skips the whole update in that case.
        resource?.let {
            when (it.status) {
                Status.LOADING -> {
                    controller.view!!.findViewById<LoadingView>(R.id.loading_view)!!.showLoading()
                }
                Status.SUCCESS -> {
                    controller.view!!.findViewById<LoadingView>(R.id.loading_view)!!.hideAll()
                }
                Status.ERROR -> {
                    controller.view!!.findViewById<LoadingView>(R.id.loading_view)!!.showError()
                }
                else -> {
                }
            }
        }
    }
}
