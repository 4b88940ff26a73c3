/*
 * Handles a tap on a transition row: it reports the tap, tells the dialog's listener, marks only
 * the tapped index as selected, and redraws the list so ItemBinder moves the marker to the new
 * choice.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class SelectClickListener(private val owner: ItemBinder,
                                   private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        PingbackReporter.reportCutSetting("cut_setblock", "cut_select", position.toString())
        owner.owner.listener?.onSelect(position)
        owner.owner.items.forEachIndexed { index, coTransItem ->
            coTransItem.selected = index == position
        }
        owner.owner.adapter?.notifyDataSetChanged()
    }

}
