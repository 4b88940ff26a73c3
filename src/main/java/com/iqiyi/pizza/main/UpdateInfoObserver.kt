package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.download.StartupDialogManager
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UpdateInfo

/**
 * 获取版本升级信息Observer
 */
internal object UpdateInfoObserver : Observer<Resource<UpdateInfo>> {

    override fun onChanged(resource: Resource<UpdateInfo>?) {
        // Loading and null statuses show nothing, and a SUCCESS without data shows nothing either.
        when (resource?.status) {
            Status.SUCCESS -> {
                resource?.data?.let {
                    StartupDialogManager.showUpdateDialog(true, it)
                }
            }
            // An error still reaches the dialog manager, with false and no update info.
            Status.ERROR -> StartupDialogManager.showUpdateDialog(false)
            else -> {}
        }
    }
}
