/*
 * Scrolls the drawer list to the view model's current feed, treating a missing view model as
 * position 0, which needs no scroll.
 */
package com.iqiyi.pizza.player.common

// 初始化抽屉列表时启动的协程
internal class DrawerListInitCoroutine(private val playerListFragment: PlayerListFragment) {
    /**
     * 将抽屉列表定位至当前位置
     */
    fun run() {
        val pos = playerListFragment.viewModel?.currentPosition ?: 0
        if (pos != 0) {
            // 如果非第一个Feed，则需要滚动至之前所在的位置
            playerListFragment.scrollDrawerToIndex(pos)
        }
    }
}
