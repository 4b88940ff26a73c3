/*
 * Shows a non-cancelable, frameless encoding dialog whose message, progress bar and result icon
 * follow the status passed to setEncodeStatus. ENCODING updates are applied every time so the
 * progress can advance, while ENCODE_FINISH and ENCODE_ERROR swap in an icon and dismiss the
 * dialog 800 ms later through one shared runnable posted on iv_status. Each ENCODING update
 * cancels that pending dismiss. Dismissal and view destruction put the status back to ENCODING.
 */
package com.iqiyi.pizza.camera.view

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.utils.debug
import kotlinx.android.synthetic.main.dialog_encode_progress.*

/**
 * 编码进度对话框。
 */
class EncodeProgressDialogFragment : DialogFragment() {

    // Kept as one instance so removeCallbacks can cancel exactly the dismiss posted earlier;
    // dismissAllowingStateLoss avoids an exception if the delayed dismiss runs after state was
    // saved.
    private val dismissRunnable: Runnable = Runnable { dismissAllowingStateLoss() }

    /**
     * 当前编码状态
     */
    var encodeStatus: EncodeStatus = EncodeStatus.ENCODING
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close the dialog; only the delayed dismiss or the
        // caller can.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoDimDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_encode_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every newly created view starts as an empty progress state.
        setEncodeStatus(EncodeStatus.ENCODING, 0)
    }

    /**
     * 设置当前编码状态。
     *
     * @param status [EncodeStatus.ENCODING]时表示正在转码。
     * 其他情况表示转码完成或失败。
     */
    fun setEncodeStatus(status: EncodeStatus, progress: Int) {

        // Before the view exists the synthetic lookup is null, so early calls are dropped entirely
        // and encodeStatus is not recorded.
        if (tv_message == null) {
            return
        }

        // A repeated FINISH or ERROR is ignored, so the 800 ms timer is not restarted; ENCODING
        // always passes, e.g. 10 then 20 both redraw.
        if (status != EncodeStatus.ENCODING && encodeStatus == status) {
            return
        }

        debug(javaClass, "setStatus($status)")

        encodeStatus = status

        when (status) {
            // NONE only records the status and leaves the views as they are.
            EncodeStatus.NONE -> {
            }
            EncodeStatus.ENCODING -> {
                tv_message.setText(R.string.encoding_please_wait)
                iv_status.setVisible(false)
                cpb_download.setProgress(progress)
                cpb_download.setVisible(true)

                // A new encode started before the 800 ms elapse keeps the dialog open.
                iv_status?.removeCallbacks(dismissRunnable)
            }
            EncodeStatus.ENCODE_ERROR -> {
                cpb_download.setVisible(false)
                cpb_download.setProgress(0)

                tv_message.setText(R.string.encode_fail)
                iv_status.setImageResource(R.mipmap.ic_video_download_failed)
                iv_status.setVisible(true)

                iv_status.removeCallbacks(dismissRunnable)
                iv_status.postDelayed(dismissRunnable, 800)
            }
            EncodeStatus.ENCODE_FINISH -> {
                cpb_download.setVisible(false)
                cpb_download.setProgress(0)

                tv_message.setText(R.string.encode_success)
                iv_status.setImageResource(R.mipmap.ic_video_download_success)
                iv_status.setVisible(true)

                iv_status.removeCallbacks(dismissRunnable)
                iv_status.postDelayed(dismissRunnable, 800)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Resetting lets a later FINISH or ERROR on a re-shown dialog get past the duplicate
        // check.
        encodeStatus = EncodeStatus.ENCODING
        iv_status?.setVisible(false)
        cpb_download?.setProgress(0)
        cpb_download?.setVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        encodeStatus = EncodeStatus.ENCODING
        iv_status.removeCallbacks(dismissRunnable)
    }
}
