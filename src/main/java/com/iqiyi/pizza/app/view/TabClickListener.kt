/*
 * Handles a click on one tab of a TabbedBottomSheetDialog by updating the tab selection and
 * reporting the tab's index to the owner.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import android.widget.TextView

internal class TabClickListener internal constructor(private val selectedView: TextView,
                                                     private val index: Int,
                                                     private val owner: TabbedBottomSheetDialog,
                                                     private val tabs: Array<TextView>): View.OnClickListener {
    override fun onClick(v: View?) {
        // Marks the clicked tab selected and every other tab unselected before notifying the
        // owner.
        tabs.forEach { it.isSelected = it == selectedView }
        owner.tabSelectedListener(index)
    }
}
