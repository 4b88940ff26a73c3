/*
 * Goes through login or renew with the holder's context, then runs SubscribeLambda for the album.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.repository.PizzaRepo

/**
 * 检查登录后执行订阅
 */
class ShareDialogLambda(val holder: NextAlbumViewHolder) : () -> Unit {
    override fun invoke() {
        PizzaRepo.instance.loginOrRenew(holder.itemView.context, SubscribeLambda(this))
    }
}
