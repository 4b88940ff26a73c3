/*
 * Click handler that asks the holder's player view controller, if it still exists, to hide
 * loading.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

/**
 * 下一个专辑页面点击回调
 */
class CallbackClickListener(private val holder: NextAlbumViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.playerViewControllerRef.get()?.hideLoading()
    }
}
