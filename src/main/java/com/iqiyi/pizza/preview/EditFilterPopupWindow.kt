/*
 * Shows a horizontal filter list in a full-width popup at the bottom of the anchor's window and
 * reports each tapped position to filterAction. The selection is stored in the selected flags of
 * the caller's FilterItem objects. Construction marks the initial index, and each tap marks the
 * list again and gives it back to the adapter so the highlight moves. The popup is focusable,
 * closes on outside touches, and calls dismissAction on any dismissal.
 */
package com.iqiyi.pizza.preview

import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.camera.FilterListAdapter
import com.iqiyi.pizza.data.model.FilterItem
import com.iqiyi.pizza.ext.inflate

class EditFilterPopupWindow(private val anchor: View,
                            private val filterList: List<FilterItem>,
                            private var selectedFilterIndex: Int,
                            private val filterAction: ((Int) -> Unit)? = null,
                            dismissAction: (() -> Unit)? = null
) : PopupWindow() {

    private var adapter: FilterListAdapter? = null

    init {
        // The content view must exist before updateSelection, which finds the RecyclerView inside
        // it.
        contentView = FrameLayout(anchor.context)
                .inflate(R.layout.popup_demo_edit_filter)
        updateSelection(selectedFilterIndex)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = DisplayUtils.dipToPx(anchor.context, 168f)
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.PopupWindowAnim
        val colorDrawable = ColorDrawable(anchor.context.resources.getColor(R.color.transparent))
        setBackgroundDrawable(colorDrawable)
        setOnDismissListener {
            dismissAction?.invoke()
        }
        contentView.findViewById<RecyclerView>(R.id.rv_filter_list).scrollToPosition(selectedFilterIndex)
    }

    fun show() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun updateSelection(index: Int) {
        // This changes the caller's items in place. An index outside the list, such as -1, leaves
        // every item unselected.
        filterList.forEachIndexed { i,
                                    element ->
            element.selected = i == index
        }
        // A new layout manager and adapter are built on each call; init is the only caller.
        val layoutManager = LinearLayoutManager(contentView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        contentView.findViewById<RecyclerView>(R.id.rv_filter_list).layoutManager = layoutManager
        adapter = FilterListAdapter(anchor.context, filterList)
        adapter?.apply {
            setOnItemClickListener { parent, view, position, id ->
                selectedFilterIndex = position
                // The callback runs before the flags are marked again, so while it runs the items
                // still show the previous selection.
                filterAction?.invoke(position)
                filterList.forEachIndexed { i, element -> element.selected = i == position }
                // The same list instance is passed back to the adapter after its flags are
                // updated.
                adapter?.setData(filterList)
            }
        }

        contentView.findViewById<RecyclerView>(R.id.rv_filter_list).adapter = adapter
    }

}
