/*
 * Observer that, on any emission, redraws every row of the activity's feeds adapter and reports
 * success to handleStatus.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Status

internal class RefreshObserver(

        private val fragment: BaseDetailActivity<*, *>


):Observer<Void>{
    override fun onChanged(value: Void?) {
        fragment.feedsAdapter.notifyDataSetChanged()
        fragment.handleStatus(Status.SUCCESS)
    }

}
