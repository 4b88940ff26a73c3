/*
 * Shows a spinning loading icon on a track row and, 100 ms later, swaps it for the stop icon if
 * playState is 3.
 */
package com.iqiyi.pizza.music

import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.MusicInfo
import kotlinx.coroutines.delay

suspend fun updateState(holder: MusicAdapter.MusicHolder, info: MusicInfo) {
    holder.itemView.findViewById<ImageView>(ViewIds.item_music_state).setImageResource(R.mipmap.ic_music_loading)
    val rotateAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.anim_ptr_rotate)
    holder.itemView.findViewById<ImageView>(ViewIds.item_music_state).animation = rotateAnimation
    holder.itemView.findViewById<ImageView>(ViewIds.item_music_state).startAnimation(rotateAnimation)

    // playState is read after the delay, so a change made in those 100 ms decides the icon; any
    // other state leaves the spinner running.
    delay(100L)
    if (info.playState == 3) {
        holder.itemView.findViewById<ImageView>(ViewIds.item_music_state).clearAnimation()
        holder.itemView.findViewById<ImageView>(ViewIds.item_music_state).setImageResource(R.mipmap.ic_music_stop)
    }
}
