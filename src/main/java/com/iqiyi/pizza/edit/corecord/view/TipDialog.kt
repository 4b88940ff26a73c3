/*
 * Shows text tips one at a time, with previous, next, close and record buttons. onViewCreated
 * first fixes count from the tips, then binds the buttons, which also draws the first tip. The
 * separate click-listener classes change index and call showTip. Close and back press both report
 * onDismiss, while record reports onBeginShoot.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Tip
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.ext.requireView

class TipDialog : DialogFragment() {

    companion object {

        /**
         * The tips and the listener live only in fields, not in the arguments.
         */
        fun create(tips: List<Tip>, action: TipListener): TipDialog = TipDialog().apply {
            this@apply.tips = tips
            this@apply.listener = action
        }
    }

    private var tips: List<Tip> = ArrayList()

    internal var listener: TipListener? = null

    /**
     * The position of the tip on screen, kept between 0 and count - 1 by the previous and next
     * listeners.
     */
    internal var index = 0

    /**
     * A snapshot of tips.size taken in onViewCreated; showTip and the next listener check their
     * bounds against it.
     */
    internal var count = 0

    /**
     * Hides the back arrow on the first tip and the forward arrow on the last, so a single tip
     * hides both. For example, with 3 tips, index 1 shows both arrows and index 2 hides only next.
     */
    internal fun showTip() {
        if (index == 0) {
            requireView().findViewById<ImageView>(ViewIds.co_record_tip_last).setVisibleOrGone(false)
        } else {
            requireView().findViewById<ImageView>(ViewIds.co_record_tip_last).setVisibleOrGone(true)
        }
        if (index == count - 1) {
            requireView().findViewById<ImageView>(ViewIds.co_record_tip_next).setVisibleOrGone(false)
        } else {
            requireView().findViewById<ImageView>(ViewIds.co_record_tip_next).setVisibleOrGone(true)
        }
        // Guards the list read; the listener is still told the index even when no text was set.
        if (index < count) {
            requireView().findViewById<TextView>(ViewIds.co_record_tip_content).text = tips[index].tip
        }
        listener?.onTipChanged(index)
    }

    private fun computeCount() {
        count = tips.size
    }

    private fun bindButtons() {
        // With no tips, the dialog dismisses, reports onDismiss and shows no tip.
        if (count == 0) {
            dismiss()
            listener?.onDismiss()
            return
        }
        // Draws the first tip before the buttons are wired, so onTipChanged(0) fires once on open.
        showTip()
        requireView().findViewById<ImageView>(ViewIds.co_record_tip_close).setOnClickListener(CloseClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.co_record_tip_last).setOnClickListener(PrevClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.co_record_tip_next).setOnClickListener(NextClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.co_record_tip_record).setOnClickListener(RecordClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses BackPressDialog so the back key reports onDismiss just as the close button does.
        return BackPressDialog(this, activity, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_co_record_tip, container, false)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(dialog.context.color(R.color.transparent))
            }
            // Sets the dim amount to zero while keeping FLAG_DIM_BEHIND, so the screen behind is
            // not darkened.
            attributes = dialog?.window?.attributes?.apply {
                dimAmount = 0f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Whenever the system bars reappear, this listener rewrites the flags to hide them
            // again.
            decorView.setOnSystemUiVisibilityChangeListener(UiVisibilityListener(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        computeCount()
        bindButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TipListener {
        fun onBeginShoot()
        fun onTipChanged(index: Int)
        fun onDismiss()
    }
}
