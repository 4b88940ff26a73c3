/*
 * Footer click listener that passes the stored item to the holder's onFooterClick, if that
 * callback is set.
 */
package com.iqiyi.pizza.app.base

import android.view.View

internal class ItemClickListener(

    private val fragment: LoadMoreAdapter3.FooterViewHolder<*>,
    val item: Any

) :
    View.OnClickListener {

    override fun onClick(view: View?) {

        fragment.onFooterClick?.invoke(item)
    }


}
