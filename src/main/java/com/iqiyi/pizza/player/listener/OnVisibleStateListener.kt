package com.iqiyi.pizza.player.listener

/**
 * 信息出现或消失的监听器。
 *
 */
interface OnVisibleStateListener {

    /**
     * 信息出现或消失的监听回调。
     *
     * @param visible 信息是出现还是消失
     */
    fun onVisibleState(visible: Boolean)
}
