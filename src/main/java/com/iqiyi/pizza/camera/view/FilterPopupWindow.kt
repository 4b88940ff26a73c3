/*
 * Shows a bottom popup with two tabs, beauty and thin face, that share one 0–100 SeekBar.
 * filterType records which tab is active, so each SeekBar change is stored in that tab's percent
 * field and reported to progressAction as (type, progress). The SeekBar stays hidden until a tab
 * is tapped. When a tab is tapped, the bar is loaded with that tab's stored value, so switching
 * tabs keeps both values. The optional dismissAction runs whenever the popup closes.
 */
package com.iqiyi.pizza.camera.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.setVisible
import kotlinx.android.synthetic.main.popup_demo_camera_beauty.view.*

class FilterPopupWindow(private val anchor: View,
                        private var beautyPercent: Int,
                        private var thinFacePercent: Int,
                        private val progressAction: ((Int, Int) -> Unit)? = null,
                        dismissAction: (() -> Unit)? = null)
    : PopupWindow() {

    // Starts as beauty, matching the initial SeekBar value, even though no tab is highlighted yet.
    private var filterType = TYPE_BEAUTY

    init {
        // The throwaway FrameLayout only supplies a parent for resolving layout params; the view
        // is not attached to it.
        contentView = LayoutInflater.from(anchor.context).inflate(
                R.layout.popup_demo_camera_beauty, FrameLayout(anchor.context), false)

        setupTabs()
        initSeekBar(beautyPercent)

        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = 168.dip2Pix()
        // Together these let a touch outside the popup dismiss it and let the popup take key
        // input.
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.PopupWindowAnim

        setOnDismissListener {
            dismissAction?.invoke()
        }
    }

    fun show() {
        // The anchor supplies the window; Gravity.BOTTOM places the popup at the window's bottom
        // edge, not next to the anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun initSeekBar(progress: Int) {
        contentView.apply {
            //setup
            sb_filter_percent.max = 100
            sb_filter_percent.progress = progress

            //seek bar action
            sb_filter_percent.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

                // fromUser is not checked, so programmatic changes are stored and reported too.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    when (filterType) {
                        TYPE_BEAUTY -> beautyPercent = progress
                        TYPE_THIN_FACE -> thinFacePercent = progress
                    }
                    progressAction?.invoke(filterType, progress)
                }
            })

            //hide default
            sb_filter_percent.setVisible(false)
        }
    }

    private fun setupTabs() {
        val context = contentView.context
        contentView.apply {
            //tag title color
            tv_beauty_level_title.setTextColor(context.color(R.color.colorTagText))
            tv_thin_face_level_title.setTextColor(context.color(R.color.colorTagText))

            //处理美颜和瘦脸的标签与seekBar显示逻辑
            tv_beauty_level_title.setOnClickListener {
                filterType = TYPE_BEAUTY
                sb_filter_percent.setVisible(true)
                // Assigning a different value fires onProgressChanged with filterType already
                // switched. For example, moving from beauty 40 to thin face 70 reports
                // (TYPE_THIN_FACE, 70) and rewrites that same value.
                sb_filter_percent.progress = beautyPercent

                (it as TextView).setTextColor(context.color(R.color.white))
                it.setBackgroundResource(R.drawable.bg_revert_tag)
                tv_thin_face_level_title.setTextColor(context.color(R.color.colorTagText))
                // Resource id 0 clears the background, so only the selected tab keeps
                // bg_revert_tag.
                tv_thin_face_level_title.setBackgroundResource(0)
            }
            tv_thin_face_level_title.setOnClickListener {
                filterType = TYPE_THIN_FACE
                sb_filter_percent.setVisible(true)
                sb_filter_percent.progress = thinFacePercent

                (it as TextView).setTextColor(context.color(R.color.white))
                it.setBackgroundResource(R.drawable.bg_revert_tag)
                tv_beauty_level_title.setTextColor(context.color(R.color.colorTagText))
                tv_beauty_level_title.setBackgroundResource(0)
            }
        }
    }

    companion object {
        /**
         * These values are passed as the first argument of progressAction.
         */
        const val TYPE_BEAUTY = 1
        const val TYPE_THIN_FACE = 2
    }
}
