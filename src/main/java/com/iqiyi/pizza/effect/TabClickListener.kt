package com.iqiyi.pizza.effect

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R

/**
 * Listener for tab click
 */
internal class TabClickListener(private val tabs: TabSelector) : View.OnClickListener {
    /**
     * Resets every tab in the selector to the effect text color with no background. If the clicked
     * view is a TextView, it then gets white text and the tag background before onTabSelected
     * runs.
     */
    override fun onClick(v: View?) {
        tabs.views.forEach {
            it.setTextColor(tabs.context.resources.getColor(R.color.color_effect_text))
            it.background = null
        }
        if (v is TextView) {
            v.setTextColor(tabs.context.resources.getColor(R.color.white))
            v.setBackgroundResource(R.drawable.bg_revert_tag)
            tabs.onTabSelected(v)
        }
    }
}
