/*
 * A half-screen dialog with two 0 to 100 sliders, one for the original sound and one for
 * background music; each slider shows only when its track exists. Slider moves go straight to the
 * matching callback, so the caller can apply them live. The dialog itself only records whether the
 * user tapped apply or abandon. Every dismissal reports that choice to dismissCallback, so the
 * caller can keep or roll back the live values, as VolumeApplyHandler does. The original-sound
 * slider also sends its last value to an optional VolumeCommitListener when a drag ends.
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
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.ext.color as getColorCompat
import com.iqiyi.pizza.util.setVisibleOrGone

class VolumeAdjustPopup(
        private val anchor: View,
        originVolume: Int,
        private val hasOriginVoice: Boolean,
        bgmVolume: Int,
        private val hasBgm: Boolean,
        private val originCallback: ((Int) -> Unit)?,
        private val bgmCallback: ((Int) -> Unit)?,
        dismissCallback: ((Boolean) -> Unit)?) : HalfScreenDialog(anchor.context) {

    /**
     * Only the apply and abandon buttons set this, just before they dismiss; any other dismissal
     * leaves it false, which counts as cancelled.
     */
    private var applied = false
    /**
     * Starts at 0 rather than at the constructor value, and is updated by each change of the
     * original-sound slider; the commit listener receives this value.
     */
    private var originVolume = 0
    private var commitListener: VolumeCommitListener? = null
    private val rootLayout: View

    init {
        rootLayout = LayoutInflater.from(context).inflate(
                R.layout.popup_adjust_volume, FrameLayout(context), false)
        rootLayout.setBackgroundColor(context.getColorCompat(R.color.transparent))
        setContentView(rootLayout)
        setCanceledOnTouchOutside(false)
        // bindVolumes sets progress before it attaches the listeners, so the starting values do
        // not fire the callbacks.
        bindVolumes(originVolume, bgmVolume)
        rootLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The dialog is 190dp tall when both sliders are visible and 168dp otherwise.
        rootLayout.layoutParams.height = if (hasOriginVoice && hasBgm) {
            DisplayUtils.dipToPx(context, 190f)
        } else {
            DisplayUtils.dipToPx(context, 168f)
        }
        // This fires on every dismissal and passes applied, which is true only after the apply
        // button.
        setOnDismissListener { dismissCallback?.invoke(applied) }
        rootLayout.findViewById<ImageView>(ViewIds.iv_abandon_volume).setOnClickListener {
            applied = false
            dismiss()
        }
        rootLayout.findViewById<ImageView>(ViewIds.iv_apply_volume).setOnClickListener {
            applied = true
            dismiss()
        }
    }

    /**
     * Can be set after construction; until it is, drag ends on the original slider report nothing.
     */
    fun setCommitListener(listener: VolumeCommitListener) {
        commitListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the bottom-sheet container's background so the transparent root layout shows
        // through.
        window.findViewById<View>(R.id.design_bottom_sheet)
                .setBackgroundColor(context.getColorCompat(R.color.transparent))
        // A dim amount of 0 keeps FLAG_DIM_BEHIND set but with no visible darkening.
        window.attributes = window.attributes.apply {
            dimAmount = 0.0f
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun show() {
        super.show()
    }

    private fun bindVolumes(originProgress: Int, bgmProgress: Int) {
        rootLayout.findViewById<SeekBar>(ViewIds.sb_origin_voice_volume).max = 100
        rootLayout.findViewById<SeekBar>(ViewIds.sb_origin_voice_volume).progress = originProgress
        rootLayout.findViewById<SeekBar>(ViewIds.sb_origin_voice_volume).setVisibleOrGone(hasOriginVoice)
        rootLayout.findViewById<TextView>(ViewIds.tv_origin_voice_hint).setVisibleOrGone(hasOriginVoice)
        rootLayout.findViewById<SeekBar>(ViewIds.sb_origin_voice_volume).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Forwards every change, whether from the user or from code, before storing the
                // value.
                originCallback?.invoke(progress)
                originVolume = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the original-sound slider commits when a drag ends; the music slider has no
                // commit step.
                commitListener?.onVolumeCommitted(originVolume)
            }
        })

        rootLayout.findViewById<SeekBar>(ViewIds.sb_bgm_volume).max = 100
        rootLayout.findViewById<SeekBar>(ViewIds.sb_bgm_volume).progress = bgmProgress
        rootLayout.findViewById<SeekBar>(ViewIds.sb_bgm_volume).setVisibleOrGone(hasBgm)
        rootLayout.findViewById<TextView>(ViewIds.tv_bgm_hint).setVisibleOrGone(hasBgm)
        rootLayout.findViewById<SeekBar>(ViewIds.sb_bgm_volume).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Music changes go only to the live callback; this dialog keeps no music value.
                bgmCallback?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * Receives the original-sound volume when the user stops dragging that slider.
     */
    interface VolumeCommitListener {
        fun onVolumeCommitted(volume: Int)
    }
}
