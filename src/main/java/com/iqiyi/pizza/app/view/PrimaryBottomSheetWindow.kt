/*
 * Builds a bottom sheet dialog whose inflated root layout holds cancel and confirm buttons, a
 * title or up to three tabs, and a container filled with the caller's view. Construction sets the
 * content view and wires everything once through bindActions, which calls setupTabs; onCreate then
 * clears the sheet container background and turns off dimming. Tab clicks go through
 * TabClickListener, which updates the shared tab selection and then calls the tabClicked property,
 * so that property can be assigned after construction.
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
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.setVisible

/**
 * 主面板底部弹窗
 *
 * @param context 上下文
 * @param tabTitle 主面板的 Tab 名称，会根据不同的 Item 数量展现不同的 Tab 布局
 * @param contentView 中央放置的自定义视图
 * @param confirmClicked 点击确认按钮的回调，默认隐藏弹窗
 */
class PrimaryBottomSheetWindow(
    context: Context,
    private val tabTitle: Array<String>,
    private val contentView: View,
    private val confirmClicked: (() -> Unit)? = null,
    private val dismissed: (() -> Unit)? = null
) : NoTitlebarBottomSheetDialog(context) {

    /**
     * 点击第 N 个 Tab 对应的回调
     */
    var tabClicked: (Int) -> Unit = {}

    /**
     * 底部面板自身的根布局
     */
    private val rootLayout = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_primary, FrameLayout(context), false).apply {
        // Inflating against a detached FrameLayout with attachToRoot false applies the root's XML
        // layout params without adding it to that parent; the root's own background is made
        // transparent.
        setBackgroundColor(context.color(R.color.transparent))
    }

    init {
        setContentView(rootLayout)

        bindActions()

        // Registered for any dismissal, so the cancel button, the confirm button and every other
        // dismiss path all reach the dismissed callback.
        setOnDismissListener { dismissed?.invoke() }
    }

    /**
     * 绑定各种交互事件
     */
    private fun bindActions() {
        setupTabs()
        rootLayout.findViewById<ImageButton>(R.id.ib_bsp_cancel).setOnClickListener { dismiss() }
        rootLayout.findViewById<ImageButton>(R.id.ib_bsp_confirm).setOnClickListener {
            dismiss()
            // Confirm closes the sheet first and then runs the optional callback; with no callback
            // it only closes.
            confirmClicked?.invoke()
        }

        // 展示中央的自定义内容
        rootLayout.findViewById<FrameLayout>(R.id.fl_bsp_custom_container)
            .addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 根据 Tab 的总数，适配不同的展示
     * - 0 个 Tab : 不展示任何 Tab 视图
     * - 1 个 Tab : 只展示普通标题
     * - 2 个及以上 Tab : 展示 2 ~ 3 个 Tab
     */
    private fun setupTabs() {
        val tvTabs = arrayOf(
            rootLayout.findViewById<TextView>(R.id.tv_bsp_tab_first),
            rootLayout.findViewById<TextView>(R.id.tv_bsp_tab_second),
            rootLayout.findViewById<TextView>(R.id.tv_bsp_tab_third)
        )

        when (tabTitle.size) {
            0 -> {
                rootLayout.findViewById<TextView>(R.id.tv_bsp_title).setVisible(false)
                tvTabs.map { it.setVisible(false) }
            }
            1 -> {
                rootLayout.findViewById<TextView>(R.id.tv_bsp_title).setVisible(true)
                tvTabs.map { it.setVisible(false) }
                rootLayout.findViewById<TextView>(R.id.tv_bsp_title).text = tabTitle[0]
            }
            else -> {
                rootLayout.findViewById<TextView>(R.id.tv_bsp_title).setVisible(false)
                // With two or more titles the first tab starts selected; titles past the third get
                // no tab, so four titles show only tabs one to three.
                tvTabs[0].isSelected = true
                tvTabs.forEachIndexed { index, textView ->
                    // 标题不足时隐藏多余的 Tab
                    if (index >= tabTitle.size) {
                        textView.setVisible(false)
                        return@forEachIndexed
                    }
                    textView.setVisible(true)
                    textView.text = tabTitle[index]

                    // Every visible tab gets its own listener over the same tvTabs array, which
                    // keeps the selection exclusive.
                    textView.setOnClickListener(TabClickListener(textView, index, this, tvTabs))
                }
            }
        }
    }

    /**
     * 设置面板背景颜色
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 适配无背景模式，单独修改中间容器的颜色
        window.findViewById<View>(R.id.design_bottom_sheet).setBackgroundColor(context.color(R.color.transparent))

        // 背景不变暗
        val lp = window.attributes
        // A dim amount of 0 together with FLAG_DIM_BEHIND keeps the content behind the sheet at
        // full brightness.
        lp.dimAmount = 0.0f
        window.attributes = lp;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private class TabClickListener(
        private val selectedTab: TextView,
        private val position: Int,
        private val window: PrimaryBottomSheetWindow,
        private val tabs: Array<TextView>
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Only the clicked tab stays selected and the others are cleared; the listener then
            // reports its position, 0 to 2.
            tabs.forEach { it.isSelected = it == selectedTab }
            window.tabClicked(position)
        }
    }
}
