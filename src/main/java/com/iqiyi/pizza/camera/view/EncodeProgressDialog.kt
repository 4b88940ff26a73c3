/*
 * Shows a non-cancelable, frameless encoding dialog. While encoding it shows a circular progress
 * bar; on success or failure it shows a status icon and dismisses itself 800 ms later. Callers
 * drive it through setStatus2, and onViewCreated starts it at ENCODING with 0 progress. The
 * pending dismiss is one DismissRunnable posted on the status icon view. onDismiss and
 * onDestroyView reset the stored status to ENCODING, so a later finish or error on the same
 * instance is not skipped as a repeat.
 */
package com.iqiyi.pizza.camera.view

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.CircleProgressBar
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

class EncodeProgressDialog : DialogFragment() {

    private var status = EncodeStatus.ENCODING
    /**
     * One shared instance, so removeCallbacks cancels exactly the dismiss that was posted earlier.
     */
    private val hideRunnable: Runnable = DismissRunnable(this)

    fun setStatus2(status: EncodeStatus, progress: Int) {
        // Calls made before the layout is inflated, or after the view is gone, are dropped without
        // touching status.
        if (view?.findViewById<TextView>(R.id.tv_message) != null) {
            // Only ENCODING may be applied repeatedly, to update the progress.
            if (status != EncodeStatus.ENCODING && this.status == status) return
            // Example: FINISH followed by FINISH returns at the guard, so the 800 ms timer is not
            // restarted; ENCODING at 40 then at 60 updates the bar both times.
            Logger2.debug(EncodeProgressDialog::class.java, "setStatus($status)")
            this.status = status
            // NONE reaches the empty branch, so it is stored as status while every view stays as
            // it was.
            when (status) {
                EncodeStatus.ENCODING -> {
                    view!!.findViewById<TextView>(R.id.tv_message).setText(R.string.encoding_please_wait)
                    view!!.findViewById<ImageView>(R.id.iv_status).setVisibleOrInvisible(false)
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setProgress(progress)
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setVisibleOrInvisible(true)
                    // Going back to ENCODING cancels a dismiss that an earlier finish or error had
                    // scheduled.
                    view!!.findViewById<ImageView>(R.id.iv_status)?.removeCallbacks(hideRunnable)
                }
                EncodeStatus.ENCODE_ERROR -> {
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setVisibleOrInvisible(false)
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setProgress(0)
                    view!!.findViewById<TextView>(R.id.tv_message).setText(R.string.encode_fail)
                    view!!.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_video_download_failed)
                    view!!.findViewById<ImageView>(R.id.iv_status).setVisibleOrInvisible(true)
                    // Removing first keeps only one dismiss pending, so the 800 ms count starts
                    // from this call.
                    view!!.findViewById<ImageView>(R.id.iv_status).removeCallbacks(hideRunnable)
                    view!!.findViewById<ImageView>(R.id.iv_status).postDelayed(hideRunnable, 800)
                }
                EncodeStatus.ENCODE_FINISH -> {
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setVisibleOrInvisible(false)
                    view!!.findViewById<CircleProgressBar>(R.id.cpb_download).setProgress(0)
                    view!!.findViewById<TextView>(R.id.tv_message).setText(R.string.encode_success)
                    view!!.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_video_download_success)
                    view!!.findViewById<ImageView>(R.id.iv_status).setVisibleOrInvisible(true)
                    view!!.findViewById<ImageView>(R.id.iv_status).removeCallbacks(hideRunnable)
                    view!!.findViewById<ImageView>(R.id.iv_status).postDelayed(hideRunnable, 800)
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoDimDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_encode_progress, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting lets the next FINISH or ERROR pass the repeat guard in setStatus2.
        status = EncodeStatus.ENCODING
        view!!.findViewById<ImageView>(R.id.iv_status).removeCallbacks(hideRunnable)
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        status = EncodeStatus.ENCODING
        // Restores the encoding look, with the icon hidden and the bar visible at 0, ready for
        // reuse of this instance.
        view?.findViewById<ImageView>(R.id.iv_status)?.setVisibleOrInvisible(false)
        view?.findViewById<CircleProgressBar>(R.id.cpb_download)?.setProgress(0)
        view?.findViewById<CircleProgressBar>(R.id.cpb_download)?.setVisibleOrInvisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatus2(EncodeStatus.ENCODING, 0)
    }
}
