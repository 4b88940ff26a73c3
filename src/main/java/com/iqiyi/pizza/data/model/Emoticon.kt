/*
 * Describes one emoticon by its id, name, file path and resource id.
 */
package com.iqiyi.pizza.data.model

data class Emoticon(
    var id: Int,
    var name: String,
    var filePath: String,
    var resId: Int
)
