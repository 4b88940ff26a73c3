package com.iqiyi.pizza.message.push

/**
 * The biz_extend_params JSON of a push's exinfo: the push's id and type for the click statistics,
 * and the url a subtype-1 push opens.
 */
data class ExtendParams(var pushId: String? = null,
                        var pushType: Int? = null,
                        var url: String? = null)
