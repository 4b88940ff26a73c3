/*
 * Row click handler that makes its bound position the selected item in the controller.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View

class ItemClickListener(private val owner: CoverItemBinder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.activity.viewModelController.selectItem(position)
    }

}
