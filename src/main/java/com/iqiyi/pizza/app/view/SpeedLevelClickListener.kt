/*
 * Makes the clicked speed view the only selected one, then reports its position as a speed.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import android.widget.TextView

/**
 * 选中效果视图的点击监听
 */
internal class SpeedLevelClickListener(
        private val speedWidget: SpeedLevelWidget,
        private val onSpeedSelected: (speed: Int) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 1. 将当前视图变为选中状态
        speedWidget.updateLevelView(v as TextView, true)
        // 2. 将非点击视图变为非选中状态
        SpeedLevelWidget::levelViews.invoke(speedWidget).filter { it != v }.forEach {
            speedWidget.updateLevelView(it, false)
        }

        // 返回所选下标速度
        val selectPosition = speedWidget.levelViews.indexOf(v)
        // Speed is the 1-based index, so the third view reports 3. A view missing from levelViews
        // reports nothing.
        if (selectPosition != -1) onSpeedSelected(selectPosition + 1)
    }
}
