/*
 * Forwards a delete tap to the binder's deleteCallback as (position, 0).
 */
package com.iqiyi.pizza.profile

import android.view.View

class FeedDraftDeleteListener(private val owner: DraftItemBinder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.deleteCallback(position, 0)
    }
}
