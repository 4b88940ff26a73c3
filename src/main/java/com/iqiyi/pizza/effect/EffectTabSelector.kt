/*
 * Switches EffectWindow between its two effect lists when a tab is picked. The picture tab
 * rebuilds displays from the picture paths, names and colors, and any other tab uses the time
 * lists. Each branch then refreshes the adapter, swaps the hint text and reports the type to
 * effectListener.
 */
package com.iqiyi.pizza.effect

import android.content.Context
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R

internal class EffectTabSelector(private val window: EffectWindow, private val contentView: View,
                                 context: Context, views: List<TextView>)
    : TabSelector(context, views) {

    override fun onTabSelected(view: TextView) {
        if (view == contentView.findViewById<TextView>(R.id.tv_pic_effect)) {
            window.adapter?.let {
                val displays = window.createDisplays(window.picPaths, window.picNames,
                        window.picColors)
                // Picture effects load in the adapter's normalMode and time effects in chooseMode.
                // With a null adapter, only the hint and the listener are updated.
                it.setData(displays, it.normalMode)
            }
            contentView.findViewById<TextView>(R.id.tv_effect_hint).text = window.hostContext.resources.getString(R.string.pic_effect_hint)
            window.effectListener?.onEffectTypeChanged(0)
        } else {
            window.adapter?.let {
                val displays = window.createDisplays(window.timePaths, window.timeNames,
                        window.timeColors)
                it.setData(displays, it.chooseMode)
            }
            contentView.findViewById<TextView>(R.id.tv_effect_hint).text = window.hostContext.resources.getString(R.string.time_effect_hint)
            window.effectListener?.onEffectTypeChanged(1)
        }
    }
}
