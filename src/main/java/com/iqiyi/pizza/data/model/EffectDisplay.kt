/*
 * Display state for one effect item: cover path, name, color and selection flag.
 */
package com.iqiyi.pizza.data.model

data class EffectDisplay(
        var coverPath: String,
        var name: String,
        var color: Int,
        var isChosen: Boolean
)
