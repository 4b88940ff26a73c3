package com.iqiyi.pizza.app.callback

import android.support.design.widget.AppBarLayout

/**
 * Listener class to track state of app bar.
 */
abstract class AppBarStateListener: AppBarLayout.OnOffsetChangedListener {

    /**
     * Possible states of app bar.
     */
    enum class State {
        EXPANDED,   // Expanded state
        COLLAPSED,  // Collapsed State
        IDLE        // Intermediate state
    }


    /**
     * Starts IDLE, so a first offset between the two ends sends no callback.
     */
    private var state: State = State.IDLE


    /**
     * Called when the offset of the app bar changes.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        // Offset 0 is fully expanded; an absolute offset reaching totalScrollRange is collapsed;
        // anything between is IDLE.
        when (i) {
            0 -> {
                // The callback fires only on a state change, not on every offset.
                if (state != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                state = State.EXPANDED
            }
            else -> if (Math.abs(i) >= appBarLayout.totalScrollRange) {
                if (state != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                state = State.COLLAPSED
            } else {
                if (state != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                state = State.IDLE
            }
        }
    }


    abstract fun onStateChanged(appBarLayout: AppBarLayout, newState: State)

}
