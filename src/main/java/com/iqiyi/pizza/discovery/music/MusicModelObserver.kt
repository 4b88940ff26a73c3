/*
 * Decides whether a chosen MusicModel may be used in MusicRefActivity. A null model is ignored.
 * When PizzaManager's pending publish count has reached PrefSettings.PUBLISH_CONCURRENCY, a limit
 * toast is shown instead. Otherwise the activity asks for camera permission with the model.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils

class MusicModelObserver<T>(private val activity: MusicRefActivity) : Observer<MusicModel> {

    override fun onChanged(t: MusicModel?) {
        if (t == null) {
            return
        }
        // The check uses >=, so reaching the limit exactly already blocks: for example, 3 pending
        // with a limit of 3.
        if (PizzaManager.pendingCount >= PrefSettings.PUBLISH_CONCURRENCY) {
            AndroidUtils.showFormattedToast(activity, R.string.publish_num_max, emptyArray())
            return
        }
        activity.requestCameraPermission(t)
    }

}
