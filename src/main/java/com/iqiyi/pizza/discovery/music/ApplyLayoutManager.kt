/*
 * Forwards a LinearLayoutManager, once received, to the activity's onLayoutManagerReady callback
 * as a plain function object.
 */
package com.iqiyi.pizza.discovery.music

import android.support.v7.widget.LinearLayoutManager

internal class ApplyLayoutManager(val activity: MusicRefActivity) : Function1<LinearLayoutManager, Unit> {

    override fun invoke(layoutManager: LinearLayoutManager) = activity.onLayoutManagerReady(layoutManager)

}
