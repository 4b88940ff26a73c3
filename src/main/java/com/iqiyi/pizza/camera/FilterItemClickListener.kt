/*
 * Turns a tap on a filter row into an onItemClick call with a null parent, the bound position and
 * id 0.
 */
package com.iqiyi.pizza.camera

import android.view.View

internal class FilterItemClickListener(
    private val adapter: FilterAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(null, v, position, 0)
    }
}
