/*
 * Click listener that does nothing, for like views that must stay inert.
 */
package com.iqiyi.pizza.following

import android.view.View

internal object LikeNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // no-op.
    }
}
