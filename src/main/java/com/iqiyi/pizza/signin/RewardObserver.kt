/*
 * Turns reward results into wheel actions. Success with data rotates the wheel to the reward
 * through applyReward, while an error clears spinning, turns swipe-back back on and shows the
 * error toast. A null resource, any other status, or success without data does nothing.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils

class RewardObserver(private val activity: LotteryActivity) : Observer<Resource<LotteryReward>> {

    override fun onChanged(resource: Resource<LotteryReward>?) {
        if (resource?.status == Status.SUCCESS) {
            resource.data?.let {
                activity.applyReward(it)
            }
        } else if (resource?.status == Status.ERROR) {
            activity.spinning = false
            activity.setSwipeBackEnabled(true)
            AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.lottery_error))
        }
    }

}
