/*
 * DialogFragment offering uninterested, download and auto play actions on one feed. Callers set
 * the listener, feed and position through the two setters before showing it, and those values are
 * handed to the listener as they are, null included. Each icon click dismisses the dialog and then
 * calls the matching FeedActionListener method, a tap on the root only dismisses, and volume keys
 * go to the host activity. A MainActivity host shows the uninterested action, while a
 * PlayerActivity host shows auto play instead.
 */
package com.iqiyi.pizza.feed.menu

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.util.setVisibleOrGone

class UninterestedFeedDialog : DialogFragment() {
    /**
     * Receives the action chosen in the dialog; its methods are called right after dismiss() is
     * requested.
     */
    interface FeedActionListener{
        fun onAutoPlay()
        fun onDownload(feed: Feed?)
        fun onUninterested(feed: Feed?, position: PlayerPosition?)
    }
    /**
     * Read by the click listeners; while it is null, a chosen action is dropped after the dismiss.
     */
    internal var listener: UninterestedFeedDialog.FeedActionListener? = null
    internal var feed: Feed? = null
    internal var position: PlayerPosition? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog=super.onCreateDialog(savedInstanceState)
        // Set here because the key listener belongs to the Dialog, which exists only once
        // onCreateDialog runs.
        dialog.setOnKeyListener(DialogKeyListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_uninterested_feed, container, false)
        dialog?.window?.apply {
            // Gives the window a transparent background and sets its width to MATCH_PARENT (-1)
            // and its height to WRAP_CONTENT (-2).
            setBackgroundDrawable(ColorDrawable(0x00000000))
            setLayout(-1, -2)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With any host other than these two activities, the layout's own visibility for these
        // views is kept.
        if (activity is PlayerActivity) {
            view!!.findViewById<ImageView>(ViewIds.iv_icon_uninterested).setVisibleOrGone(false)
            view!!.findViewById<TextView>(ViewIds.tv_uninterested).setVisibleOrGone(false)
            view!!.findViewById<ImageView>(ViewIds.iv_icon_autoplay).setVisibleOrGone(true)
            view!!.findViewById<TextView>(ViewIds.tv_auto_play).setVisibleOrGone(true)
        } else if (activity is MainActivity) {
            view!!.findViewById<ImageView>(ViewIds.iv_icon_uninterested).setVisibleOrGone(true)
            view!!.findViewById<TextView>(ViewIds.tv_uninterested).setVisibleOrGone(true)
            view!!.findViewById<ImageView>(ViewIds.iv_icon_autoplay).setVisibleOrGone(false)
            view!!.findViewById<TextView>(ViewIds.tv_auto_play).setVisibleOrGone(false)
        }
        // Only the icons get action listeners; the text views beside them are not wired here.
        view.setOnClickListener(DismissClickListener(this))
        view!!.findViewById<ImageView>(ViewIds.iv_icon_uninterested).setOnClickListener(UninterestedClickListener(this))
        view!!.findViewById<ImageView>(ViewIds.iv_icon_download).setOnClickListener(DownloadClickListener(this))
        view!!.findViewById<ImageView>(ViewIds.iv_icon_autoplay).setOnClickListener(AutoPlayClickListener(this))
    }

    fun setActionListener(listener: FeedActionListener?){
        this@UninterestedFeedDialog.listener = listener
    }

    fun setFeedAndPosition(feed: Feed?, position: PlayerPosition?){
        this@UninterestedFeedDialog.feed = feed
        this@UninterestedFeedDialog.position = position
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // Any exception from the removal or from showing is printed and swallowed, so a failed
        // show leaves no dialog and gives the caller no signal.
        try {
            // 先移除可能残留的自身实例，避免重复添加
            val ft = manager?.beginTransaction()
            ft?.remove(this)
            ft?.commit()
            super.show(manager, tag)
        } catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
