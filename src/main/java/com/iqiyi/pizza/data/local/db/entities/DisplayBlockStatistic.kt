package com.iqiyi.pizza.data.local.db.entities

/**用于统计roseat的数据对象*/
data class DisplayBlockStatistic(var pageId: String,
                                 var sourceRSeat: String?,
                                 var block: String?,
                                 var position: List<Int>?,
                                 var itemList: List<String>?,
                                 var feedInfo: Feed? = null)
