/*
 * Turns AppBarLayout offset changes into EXPANDED, COLLAPSED or IDLE callbacks, treating the bar
 * as collapsed once it is within 100 pixels of its full scroll range.
 */
package com.iqiyi.pizza.recommend.album

import android.support.design.widget.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE; afterwards it holds only the last EXPANDED or COLLAPSED, so each transition
     * is reported once.
     */
    private var state: State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // With a totalScrollRange of 600 the cut-off is 500, so an offset of -450 counts as
        // expanded and -520 as collapsed.
        if (Math.abs(offset) < appBarLayout.totalScrollRange - 100 && state != State.EXPANDED) {
            onStateChanged(appBarLayout, State.EXPANDED)
            state = State.EXPANDED
        } else if (Math.abs(offset) >= appBarLayout.totalScrollRange - 100 && state != State.COLLAPSED) {
            onStateChanged(appBarLayout, State.COLLAPSED)
            state = State.COLLAPSED
        } else {
            // Reached whenever the state is unchanged, so IDLE is reported on each such offset
            // change but never stored.
            onStateChanged(appBarLayout, State.IDLE)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
