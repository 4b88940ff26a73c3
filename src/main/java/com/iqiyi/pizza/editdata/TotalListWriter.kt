/*
 * Contract for emptying or replacing the stored list of Total items.
 */
package com.iqiyi.pizza.editdata

import com.iqiyi.share.sdk.videoedit.model.Total

/**
 * 写入TotalList
 */
interface TotalListWriter {

    fun clearTotalList()

    fun writeTotalList(total: List<Total>)
}
