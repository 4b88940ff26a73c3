/*
 * Shows a paged list of co-record tips in a dialog without a title or dim, and reports navigation
 * and exit to a TipDialogAction. The tips and callback are passed in through create. When the view
 * is created, the tip count is cached, and refreshTip then shows the current tip and sets the
 * previous and next buttons. Closing or pressing back dismisses the dialog and calls onDismiss.
 * The record button dismisses it and calls toCamera instead.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Tip
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.dialog_co_record_tip.*

class CoRecordTipDialog : DialogFragment() {

    private var action: TipDialogAction? = null
    // A copy of tips.size taken in onViewCreated, used for all later bounds checks.
    private var tipSize = 0
    // Index of the tip currently shown, kept within 0 until tipSize - 1 by the next and previous
    // handlers.
    private var tipIndex = 0
    private var tips: MutableList<Tip> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CoverChooseDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_co_record_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initTipSize must run first, because bindClickListeners reads tipSize to decide whether
        // to dismiss right away.
        initTipSize()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            window?.apply {
                // Looks up a view with the bottom-sheet id and makes it transparent if it exists.
                val bg = findViewById<View>(R.id.design_bottom_sheet)
                if (bg != null) {
                    bg.setBackgroundColor(dialog.context.color(R.color.transparent))
                }
                val params = dialog?.window?.attributes
                // The dim flag is set but with a dim amount of 0, so nothing behind the dialog is
                // darkened.
                params?.dimAmount = 0f
                attributes = params
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val decor = decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hides the navigation bar now, and the listener puts back the full-screen flags
                // whenever the system changes visibility.
                decorView.setOnSystemUiVisibilityChangeListener(ImmersiveUiListener(this))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Pressing back acts like the close button: it dismisses and then calls onDismiss.
        return object : Dialog(activity, theme) {
            override fun onBackPressed() {
                dismiss()
                action?.onDismiss()
            }
        }
    }

    private fun initTipSize() {
        tipSize = tips.size
    }

    private fun bindClickListeners() {
        // An empty list dismisses at once and draws no tip.
        if (tipSize == 0) {
            dismiss()
            action?.onDismiss()
            return
        }
        refreshTip()
        co_record_tip_close.setOnClickListener {
            dismiss()
            action?.onDismiss()
        }
        co_record_tip_last.setOnClickListener {
            StatisticsForClick.sendAddVideoPageClickStatistic("item_showbloc", "pre_tips")
            // Stops at the first tip, so extra taps do nothing and send only the statistic.
            if (tipIndex - 1 >= 0) {
                tipIndex -= 1
                refreshTip()
            }
        }
        co_record_tip_next.setOnClickListener {
            StatisticsForClick.sendAddVideoPageClickStatistic("item_showbloc", "next_tips")
            // Stops at the last tip in the same way.
            if (tipIndex + 1 < tipSize) {
                tipIndex += 1
                refreshTip()
            }
        }
        co_record_tip_record.setOnClickListener {
            StatisticsForClick.sendAddVideoPageClickStatistic("item_showbloc", "begin_shoot")
            dismiss()
            action?.toCamera()
        }
    }

    // Hides the previous button on the first tip and the next button on the last one. With 3 tips
    // at index 0, only next shows; at index 2, only previous shows. With a single tip, both are
    // hidden.
    private fun refreshTip() {
        if (tipIndex == 0) {
            val view = co_record_tip_last
            view.visibleOrGone(false)
        } else {
            val view = co_record_tip_last
            view.visibleOrGone(true)
        }

        if (tipIndex == tipSize - 1) {
            val view = co_record_tip_next
            view.visibleOrGone(false)
        } else {
            val view = co_record_tip_next
            view.visibleOrGone(true)
        }

        // Guards the list access, although the bounds checks already keep tipIndex below tipSize.
        if (tipIndex < tipSize) {
            val view = co_record_tip_content
            view.text = tips[tipIndex].tip
        }
        // Calls toTip on every refresh, including the first tip shown when the view is created.
        action?.toTip(tipIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TipDialogAction {
        fun onDismiss()
        fun toCamera()
        fun toTip(tipIndex: Int)
    }

    companion object {
        /**
         * Stores the caller's list itself, so the dialog uses that same list object.
         */
        fun create(tips: MutableList<Tip>, action: TipDialogAction): CoRecordTipDialog {
            val dialog = CoRecordTipDialog()
            dialog.tips = tips
            dialog.action = action
            return dialog
        }
    }
}
