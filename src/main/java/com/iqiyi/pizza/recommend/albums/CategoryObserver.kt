/*
 * Reacts to the category list load on the activity. Success reports exposure, hides the loading
 * container and binds the tabs. Error and loading switch that container to its error or spinner
 * state.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class CategoryObserver(private val activity: AlbumCategoryActivity) : Observer<Resource<List<AlbumCategory>>> {
    override fun onChanged(resource: Resource<List<AlbumCategory>>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                activity.tryReportExposure()
                activity.findViewById<LoadingView>(R.id.lv_container).hideAll()
                // The tabs are bound from viewController.categories, not from resource.data, so
                // the controller must already hold the list when success arrives.
                activity.bindCategoriesFor(activity.viewController.categories)
            }
            Status.ERROR -> {
                activity.findViewById<LoadingView>(R.id.lv_container).showError()
            }
            Status.LOADING -> {
                activity.findViewById<LoadingView>(R.id.lv_container).showLoading()
            }
            else -> {}
        }
    }
}
