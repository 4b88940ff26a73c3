/*
 * Moves the adapter's selection to the clicked row and rebinds only the old and new rows, so the
 * selection box moves. It then passes the index to the adapter's click listener.
 */
package com.iqiyi.pizza.edit.imagemovie.a

import android.view.View

// 封面点击事件
internal class ItemClickListener(private val adapter: CoverAdapter,
                                 private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val previousPosition: Int
        previousPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemChanged(previousPosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.getClickAction()?.onIndexSelected(position)
    }
}
