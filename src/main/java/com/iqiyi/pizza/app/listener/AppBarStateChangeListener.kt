/*
 * Turns AppBarLayout offset updates into three states and calls onStateChanged only when the state
 * changes, so subclasses get one callback per transition rather than one per offset.
 */
package com.iqiyi.pizza.app.listener

import android.support.design.widget.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset that is only partly scrolled produces no callback.
     */
    private var state = AppBarStateChangeListener.State.IDLE

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        when {
            offset == 0 -> {
                if (state != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                state = State.EXPANDED
            }
            // With totalScrollRange 300, offset -300 gives COLLAPSED and -120 falls through to
            // IDLE. Offset 0 is tested first, so it counts as EXPANDED even when the range is 0.
            Math.abs(offset) >= appBarLayout.totalScrollRange -> {
                if (state != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                state = State.COLLAPSED
            }
            else -> {
                if (state != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                state = State.IDLE
            }
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

}
