/*
 * Reacts to update-check results on the setting screen. While loading it shows a loading dialog.
 * On success it shows either the update prompt or an already-newest toast, and on error it shows a
 * retry toast.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.main.AppUpdateController
import com.iqiyi.pizza.util.AndroidUtils

class UpdateCheckObserver(private val activity: SettingActivity) : Observer<Resource<UpdateInfo>> {

    override fun onChanged(t: Resource<UpdateInfo>?) {
        when (t?.status) {
            Status.LOADING -> activity.checkUpdateLoadingDialog.show()
            Status.SUCCESS -> {
                // A success without data shows the already-newest toast instead of the update
                // prompt.
                t.data?.let {
                    AppUpdateController.instance.show(activity, it)
                } ?: let {
                    AndroidUtils.showFormattedToast(activity, R.string.app_already_newest, arrayOf())
                }
            }
            Status.ERROR -> AndroidUtils.showFormattedToast(activity, R.string.load_failed_retry, arrayOf())

            else -> {
            }
        }

        // Every value other than loading, null included, dismisses the loading dialog once the
        // check ends.
        if (t?.status != Status.LOADING) {
            activity.checkUpdateLoadingDialog.dismiss()
        }
    }

}
