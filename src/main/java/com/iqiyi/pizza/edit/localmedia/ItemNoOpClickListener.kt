/*
 * Stateless click listener that swallows row taps while a video's supported value is null.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

internal object ItemNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Empty
    }
}
