package com.iqiyi.pizza.player.common

/**
 * PlayerActivity names its pager fragment PlayerFragment; the class is CommonPlayerFragment.
 */
typealias PlayerFragment = CommonPlayerFragment
