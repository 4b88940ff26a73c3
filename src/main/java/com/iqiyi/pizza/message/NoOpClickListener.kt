package com.iqiyi.pizza.message

import android.view.View

/**
 * A click listener that does nothing
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * Empty body; setting it still makes the view clickable.
     */
    override fun onClick(view: View?) {

    }
}
