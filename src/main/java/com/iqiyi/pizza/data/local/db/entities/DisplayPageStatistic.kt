package com.iqiyi.pizza.data.local.db.entities

/**
 * 曝光roseat的统计数据对象
 */
data class DisplayPageStatistic(val pageId: String,
                                var feedInfo: Feed? = null,
                                var sourcePage: String?,
                                var sourceBlock: String?,
                                var sourceRSeat: String?)
