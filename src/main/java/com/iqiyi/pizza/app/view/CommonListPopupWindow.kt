/*
 * Shows a popup list of strings at a fixed width of 292dp, anchored to a view, and dims the host
 * window while it is open. The init block builds the content view and a vertical RecyclerView
 * whose rows are bound by ItemBinder. show() and showAtLeft() set the window alpha to 0.4 before
 * showing the popup, and the dismiss listener sets it back to 1. Clicking a row runs
 * itemClickAction with that row's position and then dismisses the popup.
 */
package com.iqiyi.pizza.app.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.utils.EditDisplayUtils

class CommonListPopupWindow(val window: Window? = null,
                            private val anchor: View,
                            private val items: List<String>,
                            private val itemClickAction: ((view: View, position: Int) -> Unit)? = null)
    : PopupWindow() {
    init {
        // attachToRoot is true, so contentView is the new FrameLayout that wraps the inflated
        // layout.
        contentView = LayoutInflater
                .from(anchor.context)
                .inflate(R.layout.popup_common_list, FrameLayout(anchor.context), true)
        this.setBackgroundDrawable(anchor.context.resources.getDrawable(R.drawable.bg_popup_album))

        this.width = EditDisplayUtils.dip2px(292)
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = true
        this.isFocusable = true
        this.isTouchable = true

        val manager = LinearLayoutManager(anchor.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        contentView.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = manager
        }
        val adapter = CommonRecyclerViewAdapter(
                R.layout.item_album_popup, items, ItemBinder())
        contentView.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Dismissal by an outside touch or by a row click both pass through here, which undoes the
        // dimming.
        setOnDismissListener { setWindowAlpha(1f) }
    }

    fun show() {
        setWindowAlpha(0.4f)
        showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    fun showAtLeft(anchor: View) {
        setWindowAlpha(0.4f)
        // The x offset puts the popup's right edge at the anchor's horizontal center. With a width
        // of 800 and an anchor width of 100, the offset is -750, so the popup ends 50 to the right
        // of the anchor's left edge. This method uses the anchor passed in, not the one given to
        // the constructor.
        showAsDropDown(anchor, -this.width + anchor.width / 2, 0)
    }

    private inner class ItemBinder : (View, String, Int) -> Unit {
        override fun invoke(view: View, item: String, position: Int) {
            bindItem(view, item, position)
        }

        private fun bindItem(view: View, item: String, position: Int) {
            val titleTv = view.findViewById<TextView>(R.id.tv_popup)
            // Reads the text from the captured items list by position rather than from the item
            // parameter.
            titleTv.text = items[position]
            val separateV = view.findViewById<View>(R.id.v_seperate)
            // Hides the separator only under the last row.
            separateV.setVisible(position < items.size - 1)
            view.findViewById<RelativeLayout>(R.id.rv_item).setOnClickListener {
                itemClickAction?.invoke(view, position)
                dismiss()
            }
        }
    }

    private fun setWindowAlpha(alpha: Float) {
        // With a null window these calls do nothing, so the popup still shows, just without
        // dimming.
        val lp = window?.attributes
        lp?.alpha = alpha
        window?.attributes = lp
    }

}
