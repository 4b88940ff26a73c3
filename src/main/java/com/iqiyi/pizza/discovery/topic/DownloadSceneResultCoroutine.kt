/*
 * Ends the scene-download animation on the topic detail screen and refreshes the record text with
 * the download outcome.
 */
package com.iqiyi.pizza.discovery.topic

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal fun TopicDetailActivity.showDownloadSceneResult(success: Boolean) {
    findViewById<LottieAnimationView>(ViewIds.lv_use_scene_downloading).cancelAnimation()
    findViewById<LottieAnimationView>(ViewIds.lv_use_scene_downloading).setVisibleOrInvisible(false)
    // Both branches pass the flag straight through, so the result equals
    // updateRecordText(success).
    if (success) {
        updateRecordText(true)
    } else {
        updateRecordText(false)
    }

}
