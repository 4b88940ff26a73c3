/*
 * Shows a mobile-network warning dialog before playback and reports the user's choice to a
 * callback, along with the stored position. The caller sets a callback and a position. The
 * continue button flags its dismissal and calls playContinue. Any other dismissal, such as the
 * pause button or cancelling, reaches onDismiss, which calls pausePlay. The show overrides refuse
 * a second show while the dialog is up and reset the continue flag on each show. Volume keys are
 * passed to the hosting player or main activity so they still work while the dialog has focus.
 */
package com.iqiyi.pizza.player.base

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistic.StatisticsForClick

class MobileNetworkAskDialogFragment : DialogFragment() {

    companion object {
        const val KEY_PAGE = "key_page"
        const val KEY_R = "key_r"

        /**
         * The page and r arguments are read back later as statistics fields, with "NULL" used when
         * either is missing.
         */
        fun newInstance(rPage: String, r: String) : MobileNetworkAskDialogFragment {
            val fragment = MobileNetworkAskDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_PAGE, rPage)
            bundle.putString(KEY_R, r)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var callback: MobileNetworkAskCallback? = null

    /**
     * Passed to both callback methods; it stays 0 until updatePosition is called.
     */
    private var position = 0

    /**
     * Set only by the continue button, so that onDismiss, which runs on every dismissal, skips
     * pausePlay; each show resets it.
     */
    private var dismissPlayContinue = false

    /**
     * True from a successful show until onDismiss, which blocks showing this instance again while
     * it is up.
     */
    private var dialogShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        //变暗的效果，不会影响对话框里面的内容
        window?.setDimAmount(0.5f)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DialogFactory(context!!).showCheckableDialog(
                getString(R.string.player_mobile_network_ask_msg),
                getString(R.string.player_play_continue),
                getString(R.string.player_play_pause),
                getString(R.string.player_mobile_network_save),
                R.drawable.sl_player_flow_check,
                {
                    // Set before dismiss() so the check in onDismiss sees it and does not also
                    // pause playback.
                    dismissPlayContinue = true
                    dismiss()
                    // it is the checkbox state; when true, future asks are turned off and the user
                    // is told so by a toast.
                    if (it == true) {
                        PizzaRepo.setMobileNetworkAsk(false)
                        context?.toast(getString(R.string.player_mobile_switch_toast))
                    }
                    callback?.playContinue(position)
                },
                {
                    StatisticsForClick.sendFlowBlockClickStatistic(arguments?.getString(KEY_PAGE) ?: "NULL",
                                                            "stop_play",
                                                            arguments?.getString(KEY_R) ?: "NULL")
                    // No flag is set here, so onDismiss ends in pausePlay.
                    dismiss()
                },
                {
                    // Only logs the checkbox when it is ticked; the setting itself is saved only
                    // when continue is pressed.
                    if (it == true) {
                        StatisticsForClick.sendFlowBlockClickStatistic(arguments?.getString(KEY_PAGE) ?: "NULL",
                                                                "donot_show",
                                                                arguments?.getString(KEY_R) ?: "NULL")
                    }
                })
        // Consumes volume up and down and hands them to the host activity; any other key, or any
        // other host, returns false so default handling applies.
        dialog.setOnKeyListener { interfaceDialog, keyCode, event ->
            var result = false
            when (activity) {
                is PlayerActivity -> {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                        || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        val activity = activity as PlayerActivity
                        activity.handleKeyEvent(event)
                        result = true
                    }
                }

                is MainActivity -> {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                        || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        val activity = activity as MainActivity
                        activity.forwardKeyEvent(event)
                        result = true
                    }
                }
            }
            result
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        if (!dialogShown) {
            dismissPlayContinue = false
            dialogShown = true
            super.show(manager, tag)
        }

    }

    /**
     * Returns 0 without committing when already shown, otherwise the id from super.
     */
    override fun show(transaction: FragmentTransaction?, tag: String?): Int {
        var result = 0
        if (!dialogShown) {
            dismissPlayContinue = false
            dialogShown = true
            result = super.show(transaction, tag)
        }
        return result
    }

    override fun showNow(manager: FragmentManager?, tag: String?) {
        if (!dialogShown) {
            dismissPlayContinue = false
            dialogShown = true
            super.showNow(manager, tag)
        }
    }

    /**
     * Clears dialogShown so a later show works again, and pauses unless continue was chosen.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        dialogShown = false
        if (!dismissPlayContinue) {
            callback?.pausePlay(position)
        }
    }

    fun setCallback(callback: MobileNetworkAskCallback?) {
        this.callback = callback
    }

    /**
     * The value is read only when a callback fires, so it can be updated while the dialog is
     * showing.
     */
    fun updatePosition(position: Int) {
        this.position = position
    }

    interface MobileNetworkAskCallback {
        fun playContinue(position: Int)
        fun pausePlay(position: Int)
    }

}
