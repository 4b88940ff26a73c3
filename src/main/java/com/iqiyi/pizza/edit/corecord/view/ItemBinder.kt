/*
 * Binds one transition option row for TransDialog: it sets the name, shows the selection marker
 * only when the item is selected, installs a click listener that remembers the row position, and
 * picks a cover image by position. It is used as a (View, CoTransItem, Int) callback and exposes
 * owner so the listener can reach the dialog.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.edit.corecord.data.CoTransItem
import com.iqiyi.pizza.util.loadResource
import com.iqiyi.pizza.util.setVisibleOrGone

internal class ItemBinder(internal val owner: TransDialog) : (View, CoTransItem, Int) -> Unit {

    override fun invoke(v: View, item: CoTransItem, position: Int) {
        with(v) {
            findViewById<TextView>(ViewIds.tv_name).text = item.name
            setOnClickListener(SelectClickListener(this@ItemBinder, position))
            setVisibleOrGone(findViewById<ImageView>(ViewIds.iv_cover_select), item.selected)
            // Only positions 0, 1 and 2 load a cover here; higher positions keep whatever image
            // the view already has.
            when (position) {
                0 -> {
                    findViewById<ImageView>(ViewIds.iv_cover).loadResource(R.mipmap.ic_coedit_trans_none)
                }
                1 -> {
                    findViewById<ImageView>(ViewIds.iv_cover).loadResource(R.mipmap.co_record_trans1)
                }
                2 -> {
                    findViewById<ImageView>(ViewIds.iv_cover).loadResource(R.mipmap.co_record_trans2)
                }
                else -> {}
            }
        }
    }

}
