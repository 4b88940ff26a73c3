/*
 * Sets the activity's break-point view video list to the pending edits held by the shared
 * MvDataObservable instance.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.BreakPointView
import com.iqiyi.pizza.cache2.MvDataObservable

internal class LoadBreakPointVideosTask(private val activity: EffectActivity) : Runnable {
    override fun run() {
        (activity.findViewById<android.view.View>(ViewIds.break_point_view) as BreakPointView).videoList = MvDataObservable.instance.pendingEdits
    }
}
