/*
 * Holds one video's cover image URL, which may be null.
 */
package com.iqiyi.pizza.data.model

data class PizzaVideo (
        var coverUrl:String?
)
