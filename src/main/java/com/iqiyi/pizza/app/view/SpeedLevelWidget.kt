/*
 * Row of five speed-level labels inflated from layout_speed_level; one label at a time is shown
 * selected. levelViews holds the labels in order tv_speed_level_1 to 5, so index i stands for
 * level i + 1. setSpeedLevel restyles every label through updateLevelView. setOnLevelClickListener
 * gives each label a SpeedLevelClickListener built from this widget and the callback.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.getColor
import com.iqiyi.pizza.util.inflate2

class SpeedLevelWidget : FrameLayout {

    /**
     * Filled once in the constructor; its order alone maps a list index to a level number.
     */
    internal val levelViews = mutableListOf<TextView>()

    constructor(context: Context) : super(context) {
        // All three constructors repeat this inflation, so a change to the layout or its ids must
        // be made in each one.
        FrameLayout(this.context).inflate2(R.layout.layout_speed_level, false).let {
            levelViews.run {
                add(it.findViewById(ViewIds.tv_speed_level_1))
                add(it.findViewById(ViewIds.tv_speed_level_2))
                add(it.findViewById(ViewIds.tv_speed_level_3))
                add(it.findViewById(ViewIds.tv_speed_level_4))
                add(it.findViewById(ViewIds.tv_speed_level_5))
            }
            // -2 is WRAP_CONTENT for both width and height.
            addView(it, -2, -2)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        FrameLayout(this.context).inflate2(R.layout.layout_speed_level, false).let {
            levelViews.run {
                add(it.findViewById(ViewIds.tv_speed_level_1))
                add(it.findViewById(ViewIds.tv_speed_level_2))
                add(it.findViewById(ViewIds.tv_speed_level_3))
                add(it.findViewById(ViewIds.tv_speed_level_4))
                add(it.findViewById(ViewIds.tv_speed_level_5))
            }
            addView(it, -2, -2)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout(this.context).inflate2(R.layout.layout_speed_level, false).let {
            levelViews.run {
                add(it.findViewById(ViewIds.tv_speed_level_1))
                add(it.findViewById(ViewIds.tv_speed_level_2))
                add(it.findViewById(ViewIds.tv_speed_level_3))
                add(it.findViewById(ViewIds.tv_speed_level_4))
                add(it.findViewById(ViewIds.tv_speed_level_5))
            }
            addView(it, -2, -2)
        }
    }

    fun setSpeedLevel(level: Int) {
        // Levels outside 1..5 are ignored and leave the current selection unchanged.
        if (level !in 1..5) return
        // For level 3, only index 2 gets the selected style and every other label is reset, so
        // exactly one stays highlighted.
        levelViews.forEachIndexed { index, textView -> updateLevelView(textView, index + 1 == level) }
    }

    fun setOnLevelClickListener(click: (level: Int) -> Unit) {
        // Calling again sets a new listener on each label, replacing the previous callback.
        levelViews.forEach { view ->
            view.setOnClickListener(SpeedLevelClickListener(this@SpeedLevelWidget, click))
        }
    }

    internal fun updateLevelView(view: TextView, selected: Boolean) {
        if (selected) {
            view.setBackgroundResource(R.drawable.sp_speed_level_item_background)
            view.setTextColor(view.getColor(R.color.colorCameraSpeedTextSelected))
        } else {
            // Resource 0 removes the background.
            view.setBackgroundResource(0)
            view.setTextColor(view.getColor(R.color.colorCameraSpeedText))
        }
    }

}
