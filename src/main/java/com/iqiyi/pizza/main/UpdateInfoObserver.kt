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
        // Loading and null statuses show nothing; a SUCCESS without data (no update due) hands the
        // startup dialog chain on, as an error does.
        when (resource?.status) {
            Status.SUCCESS -> StartupDialogManager.showUpdateDialog(resource.data != null, resource.data)
            // An error still reaches the dialog manager, with false and no update info.
            Status.ERROR -> StartupDialogManager.showUpdateDialog(false)
            else -> {}
        }
    }
}
