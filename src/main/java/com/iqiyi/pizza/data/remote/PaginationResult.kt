package com.iqiyi.pizza.data.remote

import com.google.gson.annotations.SerializedName

/**
 * 服务器返回分页信息
 * @property index 页索引，用于请求下一页
 * @property total 总数
 * @property list 页内容
 * @property hasMore 是否有更多的数据，true表示还有下一页，false表示没有下一页
 */
data class PaginationResult<T>(val index: Long = 0,
                               val total: Long = 0,
                               val list: List<T>? = null,
                               @SerializedName("has_more") val hasMore: Boolean = true) {

    /**
     * Example: index 2, total 40, hasMore true prints as "(2/40) hasMore: true, list: [...]".
     */
    override fun toString(): String = "($index/$total) hasMore: $hasMore, list: $list"
}
