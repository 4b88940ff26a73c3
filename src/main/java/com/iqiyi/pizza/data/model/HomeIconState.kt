/*
 * Home icon visibility plus optional black and white icon URLs.
 */
package com.iqiyi.pizza.data.model

data class HomeIconState(
        // 图标可见性
        var visible: Boolean,
        var blackIconUrl: String?,
        var whiteIconUrl: String?
)
