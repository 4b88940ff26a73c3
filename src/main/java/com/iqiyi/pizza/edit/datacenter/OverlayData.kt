/*
 * Holds the mutable list of overlay models for an edit, empty by default.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.pizza.data.model.OverlayEditModel

data class OverlayData(
        var overlayList: MutableList<OverlayEditModel> = mutableListOf()
)
