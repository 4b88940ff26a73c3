package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View

/**
 * Empty click listener
 */
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Intentionally empty; the object holds no state, so one instance serves every view.
     */
    override fun onClick(v: View?) {
        // no op
    }
}
