/*
 * Drives the record-same control through a scene download. Loading blanks the label and shows the
 * downloading animation. Success shows the positive result and posts an event, while an error
 * shows the failed result.
 */
package com.iqiyi.pizza.discovery.topic

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.event.SceneTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Observer of recording with a [Scene].
 */
internal class TopicRecordStatusObserver(private val activity: TopicDetailActivity) : Observer<Resource<Boolean>> {


    override fun onChanged(t: Resource<Boolean>?) {
        when (t?.status) {
            Status.LOADING -> {
                // The label is cleared so only the animation shows while loading.
                activity.findViewById<TextView>(ViewIds.tv_record_same).text = ""
                activity.findViewById<LottieAnimationView>(ViewIds.lv_use_scene_downloading).setVisibleOrInvisible(true)
            }
            Status.SUCCESS -> {
                activity.showDownloadSceneResult(true)
                // Other subscribers are told the controller's scene was tagged, with the flag set
                // to true; a null scene is passed through unchanged.
                EventBusHelper.post(SceneTaggedItem.SceneItem(activity, activity.viewController.scene, true))
            }
            Status.ERROR -> {
                activity.showDownloadSceneResult(false)
            }
            else -> {}
        }
    }


}
