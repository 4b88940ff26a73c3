package com.iqiyi.pizza.app.view

import android.support.v7.widget.LinearLayoutManager

class ScrollLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    private var scrollEnabled = false

    /**
     * True only when super.canScrollVertically() is true and scrollEnabled is set.
     */
    override fun canScrollVertically(): Boolean = super.canScrollVertically() && scrollEnabled
}
