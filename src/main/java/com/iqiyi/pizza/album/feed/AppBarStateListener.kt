/*
 * Turns AppBarLayout offset callbacks into EXPANDED, COLLAPSED or IDLE events for subclasses. The
 * private state field makes each of the first two fire once per transition.
 */
package com.iqiyi.pizza.album.feed

import android.support.design.widget.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateListener: AppBarLayout.OnOffsetChangedListener {
    private var state = AppBarState.IDLE
    enum class AppBarState{
        EXPANDED, COLLAPSED, IDLE
    }
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int){
        // The threshold is the scroll range minus 100 px. With totalScrollRange 400, an offset of
        // -250 is EXPANDED and -300 is COLLAPSED.
        if(abs(verticalOffset) < appBarLayout.totalScrollRange - 100 && state != AppBarState.EXPANDED){

            onStateChanged(appBarLayout, AppBarState.EXPANDED)
            state = AppBarState.EXPANDED
        }else if (abs(verticalOffset) >= appBarLayout.totalScrollRange - 100 && state != AppBarState.COLLAPSED){
            onStateChanged(appBarLayout, AppBarState.COLLAPSED)
            state = AppBarState.COLLAPSED
        }else{
            // Any offset that does not change state reports IDLE, and the state field itself is
            // never set to IDLE.
            onStateChanged(appBarLayout, AppBarState.IDLE)
        }
    }
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState)
}
