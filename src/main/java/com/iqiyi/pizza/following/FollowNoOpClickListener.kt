/*
 * Click listener that ignores every click, for follow views that must not react.
 */
package com.iqiyi.pizza.following

import android.view.View

internal object FollowNoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // no-op
    }
}
