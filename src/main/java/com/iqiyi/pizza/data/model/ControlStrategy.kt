/*
 * Maps the JSON flag inputBoxEnable to enable, which defaults to true.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class ControlStrategy(@SerializedName("inputBoxEnable") val enable: Boolean = true)
