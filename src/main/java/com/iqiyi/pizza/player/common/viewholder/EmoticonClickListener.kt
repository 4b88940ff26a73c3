/*
 * Calls the supplied action with 2 on every click and ignores the view.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class EmoticonClickListener(internal val action: (Int) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(2)
    }
}
