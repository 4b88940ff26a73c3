/*
 * Toggles a track's collected flag on click, redraws the holder's collect state with animation and
 * tells the view controller the new value.
 */
package com.iqiyi.pizza.music

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.MusicInfo

class CollectClickListener(private val holder: MusicAdapter.MusicHolder, private val info: MusicInfo, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = holder.adapter
        adapter.viewController.reportLikeClick(info, adapter.sourceType)
        // Clicks during the collect animation are ignored, though the like click has already been
        // reported.
        if (holder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_collect).isAnimating) return
        val infoCollect = info.collected == true
        info.collected = !infoCollect
        holder.updateCollectState(info, true)
        adapter.viewController.collectAudio(position, info, !infoCollect)
    }
}
