/*
 * Closes the system message screen by finishing the activity on any click.
 */
package com.iqiyi.pizza.message

import android.view.View

/**
 * Finishes the activity when clicked
 */
class CloseClickListener(
        private val activity: SystemMessageActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
