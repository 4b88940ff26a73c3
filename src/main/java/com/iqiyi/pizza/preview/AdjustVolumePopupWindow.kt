/*
 * Shows a bottom-sheet dialog with two 0–100 sliders, one for the original voice and one for
 * background music, each shown only when its flag allows adjusting it. Moving a slider forwards
 * its value at once to originVoiceAction or bgmAction, and releasing it notifies the optional
 * OnStopTrackingTouchListener. Touching outside does not close the dialog; the abandon and apply
 * buttons set applied and then dismiss, and the dismiss listener passes applied to dismissAction.
 * The caller can therefore keep the previewed values or roll them back.
 */
package com.iqiyi.pizza.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NoTitlebarBottomSheetDialog
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.visibleOrGone

/**
 * @desc 音量调节弹窗
 */
class AdjustVolumePopupWindow(
        private val anchor: View,
        originalVoice: Int,
        private val isOriginalVoiceAdjustable: Boolean,
        backgroundMusicVoice: Int,
        private val isBackgroundMusicAdjustable: Boolean,
        private val originVoiceAction: ((Int) -> Unit)? = null,
        private val bgmAction: ((Int) -> Unit)? = null,
        dismissAction: ((Boolean) -> Unit)? = null
) : NoTitlebarBottomSheetDialog(anchor.context) {

    /**
     * Inflated against a throwaway FrameLayout without attaching, so the root gets non-null layout
     * params that init then resizes.
     */
    private val rootLayout = LayoutInflater.from(context)
            .inflate(R.layout.popup_adjust_volume, FrameLayout(context), false)

    /**
     * The buttons must set this before calling dismiss(), because the dismiss listener reads it. A
     * dismissal that bypasses both buttons reports the last value set, which starts out false.
     */
    private var applied: Boolean = false

    private var stopTrackingTouchListener: OnStopTrackingTouchListener? = null

    /**
     * Last origin-voice progress, passed to onStopOriginTrackingTouch; the background-music slider
     * keeps no such value, so its stop callback takes no argument.
     */
    private var originProgress = 0

    init {
        rootLayout.setBackgroundColor(context.color(R.color.transparent))
        setContentView(rootLayout)
        setCanceledOnTouchOutside(false)
        initVolumeViews(originalVoice, backgroundMusicVoice)
        rootLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Both sliders adjustable gives 190dp; every other case gives 168dp, including when
            // neither slider is shown.
            height = if (isOriginalVoiceAdjustable && isBackgroundMusicAdjustable) {
                DisplayUtils.dipToPx(context, 190f)
            } else {
                DisplayUtils.dipToPx(context, 168f)
            }
        }
        // Runs on every dismissal, whether it comes from the buttons or from elsewhere.
        setOnDismissListener {
            dismissAction?.invoke(applied)
        }

        rootLayout.findViewById<ImageView>(R.id.iv_abandon_volume).setOnClickListener {
            applied = false
            dismiss()
        }
        rootLayout.findViewById<ImageView>(R.id.iv_apply_volume).setOnClickListener {
            applied = true
            dismiss()
        }
    }

    fun setOnStopTrackingTouchListener(listener: OnStopTrackingTouchListener) {
        this.stopTrackingTouchListener = listener
    }

    override fun show() {
        super.show()
    }

    private fun initVolumeViews(originalVoice: Int, backgroundMusicVoice: Int) {
        rootLayout.findViewById<SeekBar>(R.id.sb_origin_voice_volume).let {
            it.max = 100
            // The initial value is set before the change listener is attached below, so it does
            // not call originVoiceAction. SeekBar clamps it into 0..100.
            it.progress = originalVoice
            it.visibleOrGone(isOriginalVoiceAdjustable)
        }
        rootLayout.findViewById<TextView>(R.id.tv_origin_voice_hint)
                .visibleOrGone(isOriginalVoiceAdjustable)
        rootLayout.findViewById<SeekBar>(R.id.sb_origin_voice_volume).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for user drags and for programmatic changes alike, because fromUser is not
                // checked.
                originVoiceAction?.invoke(progress)
                originProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                stopTrackingTouchListener?.onStopOriginTrackingTouch(originProgress)
            }
        })

        rootLayout.findViewById<SeekBar>(R.id.sb_bgm_volume).apply {
            max = 100
            // As with the origin slider, this is set before its listener exists, so bgmAction is
            // not called for the initial value.
            progress = backgroundMusicVoice
            visibleOrGone(isBackgroundMusicAdjustable)
        }
        rootLayout.findViewById<TextView>(R.id.tv_bgm_hint)
                .visibleOrGone(isBackgroundMusicAdjustable)
        rootLayout.findViewById<SeekBar>(R.id.sb_bgm_volume).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bgmAction?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                stopTrackingTouchListener?.onStopBgmTrackingTouch()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // design_bottom_sheet is the bottom-sheet container from the design support library;
        // clearing its background lets the transparent root layout show what lies behind it.
        val parentView = window.findViewById<View>(R.id.design_bottom_sheet)
        parentView.setBackgroundColor(context.color(R.color.transparent))

        // A dim amount of 0 together with FLAG_DIM_BEHIND keeps the dim flag set but leaves the
        // content behind the dialog undarkened.
        window.attributes = window.attributes.apply {
            dimAmount = 0f
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    interface OnStopTrackingTouchListener {
        fun onStopOriginTrackingTouch(progress: Int)
        fun onStopBgmTrackingTouch()
    }
}
