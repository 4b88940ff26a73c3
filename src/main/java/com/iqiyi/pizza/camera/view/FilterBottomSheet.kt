/*
 * Builds a bottom-sheet dialog with three tabs that share one content frame. The frame holds a
 * horizontal filter list and a single seek bar, and that one bar is reused for two separately
 * stored levels. Switching tabs toggles which of the two views is visible and, for the level tabs,
 * loads that tab's stored level into the seek bar. Filter clicks and seek bar moves update the
 * locally kept index and levels and are passed straight to the optional listeners, so callers hear
 * of each change as it happens rather than only on confirm. show displays the dialog, and
 * scrollToSelected can then bring the chosen filter into view.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.TabbedBottomSheetDialog
import com.iqiyi.pizza.arsdk.camera.ArFilterProvider
import com.iqiyi.pizza.camera.FilterListAdapter
import com.iqiyi.pizza.data.model.FilterItem
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * 滤镜/美颜底部弹出框工具类
 */
internal class FilterBottomSheet(
        context: Context,
        selectedIndex: Int,
        beautyLevel: Int,
        faceLevel: Int,
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null,
        private val progressListener: ((Int, Int) -> Unit)? = null,
        private val itemSelectedListener: ((Int) -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener {

    companion object

    /**
     * 底部弹出框
     */
    private val bottomSheet: TabbedBottomSheetDialog

    /**
     * 当前tab
     */
    private var currentTab: Int = 0

    /**
     * 选中的滤镜
     */
    private var selectedIndex = selectedIndex

    /**
     * 美颜等级
     */
    private var beautyLevel = beautyLevel

    /**
     * 瘦脸等级
     */
    private var faceLevel = faceLevel

    /**
     * Seekbar
     */
    private val seekBar: SeekBar

    /**
     * 滤镜RecyclerView
     */
    private val filterList: RecyclerView

    /**
     * Recyclerview适配器
     */
    private val filterAdapter: FilterListAdapter

    /**
     * 滤镜列表
     */
    private val filterItems = ArrayList<FilterItem>()

    /**
     * 横向布局管理器
     */
    private val layoutManager by lazy {
        // Created on first use, which happens in createFilterList during init, and shared with
        // scrollToSelected so both work on the same list positions.
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    init {
        val layout = FrameLayout(context)

        // The bar starts with the beauty level but hidden, because the filter tab is the one shown
        // first.
        seekBar = createSeekBar(context, beautyLevel).apply {
            setVisibleOrGone(false)
        }
        // Items must be loaded before createFilterList runs, because it hands this same list to
        // the adapter.
        filterItems.addAll(loadFilterItems(context, selectedIndex))
        filterList = createFilterList(context)
        // The adapter is read back from the list so that onItemClick can push updated selection
        // state to it.
        filterAdapter = filterList.adapter as FilterListAdapter

        var filterListLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT)
        // The 20dp top margin lowers the list inside the frame, and the seek bar container is laid
        // over the same frame on top of it.
        filterListLayoutParams.topMargin = 20.dpToPxInt()
        layout.addView(filterList, filterListLayoutParams)

        var seekBarParentLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT)
        // The seek bar's parent from the inflated layout is added rather than the bar itself, so
        // the whole inflated container joins the frame; it has no parent yet because inflate was
        // given no root.
        layout.addView(seekBar.parent as View, seekBarParentLayoutParams)

        bottomSheet = TabbedBottomSheetDialog(context
                , arrayOf("滤镜", "美颜", "瘦脸"), layout, onCancel, onConfirm)
        // Tab positions follow the title array above: 0 is filters, 1 is beauty, 2 is face.
        bottomSheet.tabSelectedListener = { position ->
            when (position) {
                0 -> {
                    currentTab = 0
                    filterList.setVisibleOrGone(true)
                    seekBar.setVisibleOrGone(false)
                }
                1 -> {
                    // currentTab is set before setProgress because setProgress fires
                    // onProgressChanged when the value differs, and that callback uses currentTab
                    // to choose which level to write and which tab to report.
                    currentTab = 1
                    seekBar.setProgress(this.beautyLevel)
                    filterList.setVisibleOrGone(false)
                    seekBar.setVisibleOrGone(true)
                }
                2 -> {
                    currentTab = 2
                    seekBar.setProgress(this.faceLevel)
                    filterList.setVisibleOrGone(false)
                    seekBar.setVisibleOrGone(true)
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The listener is told before selectedIndex and the items change, and every item's flag is
        // rewritten so that only the clicked position stays selected.
        itemSelectedListener?.invoke(position)
        selectedIndex = position
        filterItems.forEachIndexed { index, item ->
            item.selected = index == position
        }
        filterAdapter.setData(filterItems)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Runs both for user drags and for the setProgress calls made on tab switches. On tab 0 no
     * level is stored, yet progressListener still receives the tab and the progress.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (currentTab) {
            1 -> {
                beautyLevel = progress
            }
            2 -> {
                faceLevel = progress
            }
        }
        progressListener?.invoke(currentTab, progress)
    }

    fun show() {
        bottomSheet.show()
        // The dialog is shown first, then beautyFaceSheetShowCoroutine is run with this sheet on
        // the main dispatcher.
        launchWithContext(mainDispatcher()) {
            beautyFaceSheetShowCoroutine(this@FilterBottomSheet)
        }
    }

    internal fun scrollToSelected() {
        // Holds the first visible adapter position.
        val screenFilterItemCount = layoutManager.findFirstVisibleItemPosition()
        val centerItemOffset = (layoutManager.findLastVisibleItemPosition() - screenFilterItemCount).toDouble()
        // The target is shifted by half the visible span plus 0.25 toward the edge the selection
        // is nearer. Example: first visible 3 and last 7 give a span of 4 and a step of 2.25. A
        // selection of 4 is below 5.25, so the target is 1.75, truncated to 1. A selection of 8
        // gives 10.25, truncated to 10. The result is then clamped to 0..size-1.
        val centerItemIndex = if (selectedIndex < screenFilterItemCount + (centerItemOffset + 0.5) / 2) {
            selectedIndex - (centerItemOffset + 0.5) / 2
        } else {
            selectedIndex + (centerItemOffset + 0.5) / 2
        }
        layoutManager.scrollToPosition(maxOf(minOf(centerItemIndex.toInt(), filterItems.size - 1), 0))
    }

    private fun createSeekBar(context: Context, progress: Int): SeekBar {
        return LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_seekbar, null, false).let {
            it.findViewById<SeekBar>(ViewIds.sb_bottom_sheet).apply {
                // The level range is 0..100. Progress is set before the listener is attached, so
                // creating the bar fires no callback.
                max = 100
                this.progress = progress
                setOnSeekBarChangeListener(this@FilterBottomSheet)
            }
        }
    }

    private fun createFilterList(context: Context): RecyclerView {
        return RecyclerView(context).apply {
            // Side padding with clipToPadding off lets items scroll into the padding instead of
            // being cut at its edge.
            setPadding(20.dpToPxInt(), 0, 20.dpToPxInt(), 0)
            clipToPadding = false
            adapter = FilterListAdapter(context, filterItems).apply {
                setOnItemClickListener(this@FilterBottomSheet)
            }
            layoutManager = this@FilterBottomSheet.layoutManager
        }
    }

    private fun loadFilterItems(context: Context, selectedIndex: Int): List<FilterItem> {
        // Titles and covers are paired by index. The filter_cover array therefore needs an entry
        // for each title, and each entry must be a BitmapDrawable or the cast throws.
        val titles = ArFilterProvider.getArFilters(context)
        val covers = context.getResources().obtainTypedArray(R.array.filter_cover)

        val items = titles.mapIndexed { index, title ->
            FilterItem(title, (covers.getDrawable(index) as BitmapDrawable).bitmap)
        }.toList()
        // A stored index past the end falls back to the first filter; for example, 12 with 10
        // filters selects 0.
        val realSelectedIndex = if (selectedIndex >= items.size) 0 else selectedIndex
        items[realSelectedIndex].selected = true
        // The typed array is recycled only after every cover has been read; the bitmaps already
        // taken stay in the items.
        covers.recycle()
        return items
    }
}
