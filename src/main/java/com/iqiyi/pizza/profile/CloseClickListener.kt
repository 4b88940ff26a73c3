package com.iqiyi.pizza.profile

import android.view.View

/**
 * Listener of the close button clicks.
 */
internal class CloseClickListener(private val activity: DraftListActivity) : View.OnClickListener {

    /**
     * Closes the list at once, with no confirmation and no result set.
     */
    override fun onClick(v: View?) {
        activity.finish()
    }
}
