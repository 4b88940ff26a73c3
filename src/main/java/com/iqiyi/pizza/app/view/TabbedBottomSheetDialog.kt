/*
 * Builds a half-screen dialog from one inflated layout that holds up to three tabs, cancel and
 * confirm buttons, and a container for the caller's contentView. The constructor makes the root
 * transparent, sets it as content, and runs setupButtons. setupButtons configures the tabs first,
 * wires both buttons and inserts contentView, and a dismiss listener is attached last. onCreate
 * then makes the bottom-sheet frame transparent and turns the window dim down to zero.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 半屏的bottom sheet，Tab触发不同的内容
 */
internal class TabbedBottomSheetDialog(
        context: Context,
        private val tabTitles: Array<String>,
        private val contentView: View,
        internal val cancelCallback: (() -> Unit)?,
        internal val confirmCallback: (() -> Unit)?) :
        HalfScreenDialog(context) {

    /**
     * Inflating against a throwaway FrameLayout without attaching lets the layout's own params
     * resolve. The property is initialised before init, which depends on it.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_primary, FrameLayout(context), false)

    /**
     * Replaceable by callers and starts as NoOpLevelClickListener.
     */
    var tabSelectedListener: (index: Int) -> Unit = NoOpLevelClickListener

    init {
        rootView.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
        setContentView(rootView)
        setupButtons()
        setOnDismissListener(DismissCallbackListener(this))
    }

    private fun setupTabs() {
        val tabIds = arrayOf(ViewIds.tv_bsp_tab_first,
                ViewIds.tv_bsp_tab_second,
                ViewIds.tv_bsp_tab_third)

        // The number of titles picks the header. One title shows the plain title with all tabs
        // hidden. None hides everything. Two or more show tabs in place of the title.
        when (tabTitles.size) {
            1 -> {
                rootView.findViewById<TextView>(ViewIds.tv_bsp_title).setVisibleOrInvisible(true)
                tabIds.forEach {
                    rootView.findViewById<TextView>(it).setVisibleOrInvisible(false)
                }
                rootView.findViewById<TextView>(ViewIds.tv_bsp_title).text = tabTitles[0]
            }

            0 -> {
                rootView.findViewById<TextView>(ViewIds.tv_bsp_title).setVisibleOrInvisible(false)
                tabIds.forEach {
                    rootView.findViewById<TextView>(it).setVisibleOrInvisible(false)
                }
            }

            else -> {
                rootView.findViewById<TextView>(ViewIds.tv_bsp_title).setVisibleOrInvisible(false)

                // Only three tab views exist, so titles past the third are never shown.
                val tabTvs = tabIds.map { rootView.findViewById<TextView>(it) }.toTypedArray()
                // The first tab starts selected whatever tabSelectedListener expects.
                tabTvs[0].setSelected(true)
                tabTvs.forEachIndexed { index, tabTv ->
                    tabTv.setVisibleOrInvisible(index < tabTitles.size)
                    // With two titles the third tab is made invisible and gets neither text nor a
                    // click listener.
                    if (index >= tabTitles.size) return@forEachIndexed
                    tabTv.text = tabTitles[index]
                    tabTv.setOnClickListener(TabClickListener(tabTv, index, this, tabTvs))
                }
            }
        }
    }

    private fun setupButtons() {
        setupTabs()

        rootView.findViewById<ImageButton>(ViewIds.ib_bsp_cancel).setOnClickListener(DismissClickListener2(this))
        rootView.findViewById<ImageButton>(ViewIds.ib_bsp_confirm).setOnClickListener(DismissAndCallbackClickListener(this))

        // contentView fills the custom container. It must not already have a parent, or addView
        // throws.
        rootView.findViewById<FrameLayout>(ViewIds.fl_bsp_custom_container).addView(
                contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so the bottom-sheet view and window exist.
        val dialog = window.findViewById<View>(R.id.design_bottom_sheet)
        dialog.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))

        window.apply {
            attributes = attributes.apply {
                // A zero dimAmount with FLAG_DIM_BEHIND set leaves the area behind the dialog
                // visually undimmed.
                dimAmount = 0.0f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

}
