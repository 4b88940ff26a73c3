/*
 * Serializable label of optional age, district and constellation, with a fixed serialVersionUID.
 */
package com.iqiyi.pizza.data.model

import java.io.Serializable

/**
 * 标签实体
 */
data class Label(
    val age: String? = null,
    val district: String? = null,
    val constellation: String? = null
) : Serializable {
    companion object {
        const val serialVersionUID = 1946532039789312847L
    }
}
