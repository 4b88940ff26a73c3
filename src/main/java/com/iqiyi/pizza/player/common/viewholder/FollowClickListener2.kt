/*
 * Click handler for the follow button. While a follow is loading it only replays the Lottie
 * animation; otherwise it goes through login or renew and then runs AlbumAuthorLambda.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.repository.PizzaRepo

/**
 * 关注作者
 */
class FollowClickListener2(val holder: NextAlbumViewHolder, val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.followLoading) {
            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).apply {
                // 如果动画还没播放完, 不执行任何后续操作
                if (isAnimating) {
                    // A click during playback is ignored, so a running animation is not restarted.
                    return
                }
            }
            // 播放动画
            itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).playAnimation()
            // 不继续后续操作
            return
        }
        PizzaRepo.instance.loginOrRenew(itemView.context, AlbumAuthorLambda(this))
    }
}
