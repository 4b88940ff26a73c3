package com.iqiyi.pizza.recommend.albums

import com.scwang.smartrefresh.layout.a.i_2
import com.scwang.smartrefresh.layout.g.d_2

internal class RefreshListener(private val owner: AlbumHomeFragment) : d_2 {
    /**
     * Each trigger requests the next card page from the controller.
     */
    override fun a(it: i_2) {
        owner.viewController.loadNextCardPage()
    }
}
