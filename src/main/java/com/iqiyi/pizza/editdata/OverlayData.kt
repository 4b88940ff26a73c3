/*
 * Wraps a mutable list of overlay edit models that starts empty.
 */
package com.iqiyi.pizza.editdata

import com.iqiyi.pizza.data.model.OverlayEditModel

data class OverlayData(
        val overlayList: MutableList<OverlayEditModel> = mutableListOf<OverlayEditModel>()
)
