/*
 * Builds a one-tab bottom sheet holding a horizontal list of filter thumbnails and tracks the
 * selected filter. Names and cover bitmaps are loaded into filters, which back a FilterListAdapter
 * whose clicks come back to this object. Clicks report the position to filterSelected and move the
 * selected mark. selectFilter moves the mark from outside and reopens the sheet.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.TabbedBottomSheetDialog
import com.iqiyi.pizza.camera.FilterListAdapter
import com.iqiyi.pizza.arsdk.camera.ArFilterProvider
import com.iqiyi.pizza.data.model.FilterItem
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.mainDispatcher

class FilterSheetDelegate(
    context: Context, private var selectedIndex: Int,
    cancelCallback: (() -> Unit)? = null, confirmCallback: (() -> Unit)? = null,
    private val filterSelected: (Int) -> Unit
) : AdapterView.OnItemClickListener {

    private val filters = ArrayList<FilterItem>()
    private val layoutManager by lazy(HorizontalLayoutManagerFactory(context))

    /**
     * Initializers run top to bottom, so filters is filled here before createRecyclerView builds
     * the adapter from it, and sheet is built only after recyclerView exists.
     */
    init {
        filters.addAll(loadFilterItems(context, selectedIndex))
    }

    private var recyclerView = createRecyclerView(context)
    private val adapter = recyclerView.adapter as FilterListAdapter
    private val sheet: TabbedBottomSheetDialog

    init {
        val container = LinearLayout(context)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        lp.topMargin = 20.dpToPxInt()
        container.addView(recyclerView, lp)
        sheet = TabbedBottomSheetDialog(context, arrayOf("滤镜"), container,
            cancelCallback = cancelCallback, confirmCallback = confirmCallback)
    }

    fun show() {
        sheet.show()
        // The scroll runs in a coroutine started after the sheet has been shown.
        launchOnMain {
            scrollToCenter()
        }
    }

    fun selectFilter(index: Int) {
        selectedIndex = index
        filters.forEachIndexed { i, filterItem -> filterItem.selected = i == index }
        adapter.setData(filters)
        show()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The callback sees the new position before selectedIndex and the marks change; unlike
        // selectFilter, this neither reopens the sheet nor scrolls.
        filterSelected(position)
        selectedIndex = position
        filters.forEachIndexed { i, filterItem -> filterItem.selected = i == position }
        adapter.setData(filters)
    }

    // Scrolls so that the selected filter ends up near the middle of the visible range.
    private fun scrollToCenter() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Example: with first 2 and last 7, half is 2.75. A selectedIndex of 3 lies left of 4.75,
        // so pos is (0.25).toInt() = 0; a selectedIndex of 9 gives 11.
        val half = (last - first + 0.5).div(2)
        val pos =
            if (selectedIndex < first + half) (selectedIndex - half).toInt() else (selectedIndex + half).toInt()
        // Clamps pos into the list; with an empty list min gives -1, and max lifts that to 0.
        val okPos = Math.max(Math.min(pos, filters.size - 1), 0)
        layoutManager.scrollToPosition(okPos)
    }

    private fun createRecyclerView(context: Context): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.setPadding(20.dpToPxInt(), 0, 20.dpToPxInt(), 0)
        recyclerView.clipToPadding = false
        recyclerView.adapter = FilterListAdapter(context, filters).also {
            it.setOnItemClickListener(this)
        }
        recyclerView.layoutManager = layoutManager
        return recyclerView
    }

    private fun loadFilterItems(context: Context, selectedIndex: Int): List<FilterItem> {
        val names = ArFilterProvider.getArFilters(context)
        val covers = context.resources.obtainTypedArray(R.array.filter_cover)
        // Cover i of R.array.filter_cover is paired with name i, and each cover must be a
        // BitmapDrawable.
        val filters = names.mapIndexed { i, s ->
            FilterItem(s, (covers.getDrawable(i) as BitmapDrawable).bitmap)
        }
        // An index at or past the end falls back to marking the first filter.
        filters[if (selectedIndex >= filters.size) 0 else selectedIndex].selected = true
        // mapIndexed has already read every cover, so the typed array is recycled only after use.
        covers.recycle()
        return filters
    }
}
