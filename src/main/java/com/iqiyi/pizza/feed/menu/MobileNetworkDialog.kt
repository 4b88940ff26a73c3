/*
 * DialogFragment built by DialogFactory that asks whether playback should continue on a mobile
 * network, with a tickable "save" option. Callers create it through newInstance, which stores the
 * page and r values used in pingback reports, then call setIndex and setCallback before showing
 * it. Confirming sets confirmed before dismissing, so onDismiss calls onCancel(index) only for
 * other dismissals, such as the negative button or the back key. The showing flag turns repeated
 * show calls into no-ops until the dialog is dismissed, and volume keys are forwarded to the host
 * activity.
 */
package com.iqiyi.pizza.feed.menu

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class MobileNetworkDialog : DialogFragment() {
    companion object {

        private const val KEY_PAGE = "key_page"
        private const val KEY_R = "key_r"

        /**
         * A null r is stored as is, and the pingback calls then send the text "NULL" in its place.
         */
        fun newInstance(rPage: String, r: String?): MobileNetworkDialog {
            val fragment = MobileNetworkDialog()

            val bundle = Bundle()
            bundle.putString(KEY_PAGE, rPage)
            bundle.putString(KEY_R, r)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Position handed back through ResultCallback; it stays 0 unless setIndex is called.
     */
    private var index: Int = 0
    private var callback: ResultCallback? = null

    /**
     * Reset to false by every show variant and set only by the confirm listener.
     */
    private var confirmed = false
    /**
     * Set by the show variants and cleared in onDismiss.
     */
    private var showing = false

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setCallback(cb: ResultCallback?) {
        this.callback = cb
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val dialog: android.app.Dialog = DialogFactory(context!!).showCheckableDialog(
                message = getString(R.string.player_mobile_network_ask_msg),
                messageHint = getString(R.string.player_play_continue),
                negativeHint = getString(R.string.player_play_pause),
                checkable = getString(R.string.player_mobile_network_save),
                checkDrawableRes = R.drawable.sl_player_flow_check,
                onConfirmListener = { checked ->
                    confirmed = true
                    dismiss()

                    if (checked == true) {
                        // Runs only when the box is ticked at confirm time. The context may
                        // already be gone after dismiss, hence the null check before the toast.
                        PizzaManager.instance.updateCellularTime(false)
                        context?.let {
                            AndroidUtils.showToast(it, getString(R.string.player_mobile_switch_toast))
                        }
                    }

                    callback?.onConfirm(index)
                },
                onNegativeListener = {
                    PingbackReporter.reportFlowBlock(
                            arguments?.getString(KEY_PAGE) ?: "NULL",
                            "stop_play",
                            arguments?.getString(KEY_R) ?: "NULL"
                    )

                    dismiss()
                },
                onCheckListener = { checked ->
                    if (checked == true) {
                        // Reported only when the box becomes ticked, not when it is unticked.
                        PingbackReporter.reportFlowBlock(
                                arguments?.getString(KEY_PAGE) ?: "NULL",
                                "donot_show",
                                arguments?.getString(KEY_R) ?: "NULL"
                        )
                    }
                }
        )
        dialog.setOnKeyListener { _, keyCode, event ->
            // 音量键交给 Activity 处理
            val activity = getActivity()
            // Volume keys are consumed (true) only when the host is PlayerActivity or
            // MainActivity. Every other key, or any other host, returns false so the dialog's
            // default handling runs; for example, back cancels it and leads to onCancel.
            when (activity) {
                is PlayerActivity -> {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        activity.handleKeyEvent(event)
                    } else {
                        return@setOnKeyListener false
                    }
                }
                is MainActivity -> {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        activity.forwardKeyEvent(event)
                    } else {
                        return@setOnKeyListener false
                    }
                }
                else -> return@setOnKeyListener false
            }

            true
        }
        // Only outside touches are blocked; the dialog stays cancelable by the back key.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists here, because DialogFragment calls onCreateDialog before
        // onCreateView.
        dialog?.window?.setDimAmount(0.5f)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    /**
     * Runs for every kind of dismissal, including the dismiss inside the confirm listener.
     */
    override fun onDismiss(dialogInterface: android.content.DialogInterface?) {
        super.onDismiss(dialogInterface)

        showing = false

        if (!confirmed) {
            callback?.onCancel(index)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun show(manager: android.support.v4.app.FragmentManager?, tag: String?) {
        // A second show while one is pending or visible is ignored, so callbacks are not doubled.
        if (showing) return

        confirmed = false
        showing = true

        super.show(manager, tag)
    }

    override fun showNow(manager: android.support.v4.app.FragmentManager?, tag: String?) {
        if (showing) return

        confirmed = false
        showing = true

        super.showNow(manager, tag)
    }

    override fun show(transaction: FragmentTransaction?, tag: String?): Int {
        // Returns 0 instead of a back stack id when already showing.
        if (showing) return 0

        confirmed = false
        showing = true

        return super.show(transaction, tag)
    }

    /**
     * Both methods receive the value set by setIndex.
     */
    interface ResultCallback {
        fun onConfirm(position: Int)
        fun onCancel(position: Int)
    }
}
