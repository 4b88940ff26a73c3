/*
 * Turns any click into a call of the stored action with index 1.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class IndexOneClickListener(
    private val action: (index: Int) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        action(1)
    }
}
