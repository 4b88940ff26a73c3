/*
 * Shows a small option sheet for a feed and reports each tap to a listener, with options that
 * depend on the host activity. The caller sets the listener through newInstance or the setter, and
 * sets the current feed and position through updateFeed before the user taps. Each option
 * dismisses the dialog and then calls the matching listener method with the stored values, which
 * stay null if updateFeed was never called. While the dialog has focus, volume keys are passed to
 * the host activity.
 */
package com.iqiyi.pizza.player.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import kotlinx.android.synthetic.main.dialog_uninterested_feed.*

class PlayerPressedDialogFragment : DialogFragment() {

    private var listener: OnUninterestedClickListener? = null
    private var feed: Feed? = null
    private var position: PlayerPosition? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_uninterested_feed, container, false);

        // The dialog already exists here because a DialogFragment creates it before its view. A
        // transparent window background lets only the layout's own shapes show, and the window
        // spans the full width while its height follows the content.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A PlayerActivity host hides the uninterested option and shows autoplay, and a
        // MainActivity host does the reverse. Under any other host the layout's own visibilities
        // stay, and the download option is never changed here.
        if(activity is PlayerActivity){
            iv_icon_uninterested.visibleOrGone(false);
            tv_uninterested.visibleOrGone(false);
            iv_icon_autoplay.visibleOrGone(true);
            tv_auto_play.visibleOrGone(true);
        } else if(activity is MainActivity){
            iv_icon_uninterested.visibleOrGone(true);
            tv_uninterested.visibleOrGone(true);
            iv_icon_autoplay.visibleOrGone(false);
            tv_auto_play.visibleOrGone(false);
        }

        // A tap on the root view outside the option icons dismisses the dialog without calling the
        // listener.
        view.setOnClickListener{
            this.dismiss()
        }

        iv_icon_uninterested.setOnClickListener {
            this.dismiss()
            listener?.onUninterestedClick(feed, position)
        }

        iv_icon_download.setOnClickListener {
            this.dismiss()
            listener?.onDownloadClick(feed)
        }

        iv_icon_autoplay.setOnClickListener {
            this.dismiss()
            listener?.onAutoplay()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        // Volume keys are handed to the host and then consumed by returning true. Other keys
        // return false, so the dialog keeps its default handling, such as back to dismiss. Both
        // key-down and key-up events reach the host.
        dialog.setOnKeyListener({ _, keyCode, event ->
            var result = false

            val currentActivity = activity

            if(currentActivity is PlayerActivity){
                result = when(keyCode){
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        currentActivity.handleKeyEvent(event)
                        true
                    }
                    else -> {
                        false
                    }
                }
            } else if(currentActivity is MainActivity){
                result = when(keyCode){
                    KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        currentActivity.forwardKeyEvent(event)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            result
        })

        return dialog
    }

    fun setOnUninterestedClickListener(listener: OnUninterestedClickListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // position defaults to null, so calling updateFeed(feed) alone also clears a position set
    // earlier.
    fun updateFeed(feed: Feed?, position: PlayerPosition? = null){
        this.feed = feed
        this.position = position
    }

    companion object {
        fun newInstance(listener: OnUninterestedClickListener) =
            PlayerPressedDialogFragment().apply { setOnUninterestedClickListener(listener) }
    }

    interface OnUninterestedClickListener{

        fun onUninterestedClick(feed: Feed?, position: PlayerPosition?)

        fun onDownloadClick(feed: Feed?)

        fun onAutoplay()
    }

}
