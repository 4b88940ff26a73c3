/*
 * Forwards a tap to DraftItemBinder2's itemClickAction as (position, 1), where the feed listener
 * uses 0.
 */
package com.iqiyi.pizza.profile

import android.view.View

internal class ProtoDraftDeleteListener(private val owner: DraftItemBinder2, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.itemClickAction(position, 1)
    }
}
