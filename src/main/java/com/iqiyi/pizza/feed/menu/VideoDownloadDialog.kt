/*
 * Frameless, non-cancelable DialogFragment whose setStatus call drives the progress bar, message
 * and status icon. A status given before the view exists is held in pendingStatus and
 * pendingProgress and applied in onViewCreated. SUCCESS and ERROR show an icon and post
 * dismissRunnable on iv_status for 800 ms, and a later LOADING removes it. status is reset to
 * LOADING when the view is destroyed or the dialog is dismissed, so the next state is painted
 * again.
 */
package com.iqiyi.pizza.feed.menu

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.dialog_video_download.*

/**
 * 显示视频下载的进度条和状态的 Dialog
 */
class VideoDownloadDialog : DialogFragment() {
    // Last state painted, used to skip repeated SUCCESS or ERROR updates.
    private var status = Status.LOADING

    // Uses dismissAllowingStateLoss so the delayed close does not throw if state was saved
    // meanwhile.
    private val dismissRunnable = Runnable {
        dismissAllowingStateLoss()
    }

    // Both start as LOADING with 0 progress, which is what onViewCreated shows if setStatus was
    // never called early.
    private var pendingStatus = Status.LOADING
    private var pendingProgress = 0

    fun setStatus(status: Status, progress: Int) {
        // tv_message is null before the view exists and after it is destroyed: the last status
        // asked for then is kept, and onViewCreated shows it.
        if (tv_message == null) {
            pendingStatus = status
            pendingProgress = progress
            return
        }
        // LOADING always repaints so each progress value appears. Other states repaint only on
        // change: SUCCESS followed by SUCCESS ignores the second call and keeps the first 800 ms
        // timer.
        if ((status == Status.LOADING || this.status != status)) {
            Logger2.debug(VideoDownloadDialog::class.java, "setStatus(${status.toString()})")
            this.status = status
            when (status) {
                Status.LOADING -> {
                    tv_message.setText(R.string.player_video_downloading)
                    iv_status.setVisibleOrInvisible(false)
                    cpb_download.setProgress(progress)
                    cpb_download.setVisibleOrInvisible(true)

                    // Returning to LOADING cancels any pending auto-dismiss.
                    iv_status?.removeCallbacks(dismissRunnable)
                }
                Status.SUCCESS -> {
                    cpb_download.setVisibleOrInvisible(false)
                    cpb_download.setProgress(0)
                    tv_message.setText(R.string.player_video_downloaded)
                    iv_status.setImageResource(R.mipmap.ic_video_download_success)
                    iv_status.setVisibleOrInvisible(true)

                    iv_status.removeCallbacks(dismissRunnable)
                    // Removing first keeps a single pending dismiss, 800 ms after the latest
                    // change.
                    iv_status.postDelayed(dismissRunnable, 800)
                }
                Status.ERROR -> {
                    cpb_download.setVisibleOrInvisible(false)
                    cpb_download.setProgress(0)
                    tv_message.setText(R.string.player_video_download_failed_retry)
                    iv_status.setImageResource(R.mipmap.ic_video_download_failed)
                    iv_status.setVisibleOrInvisible(true)

                    iv_status.removeCallbacks(dismissRunnable)
                    iv_status.postDelayed(dismissRunnable, 800)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside touches cannot close it; only dismissRunnable or the caller does.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.NoDimDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_video_download, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, a SUCCESS or ERROR sent to a recreated view could match the old
        // status and be skipped.
        status = Status.LOADING
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        super.onDismiss(dialogInterface)
        status = Status.LOADING
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatus(pendingStatus, pendingProgress)
    }

    override fun show(manager: android.support.v4.app.FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            if (ft != null) {
                // Any earlier add of this same instance is removed before showing again.
                ft.remove(this)
                ft?.commit()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            // Failures such as a state-saved IllegalStateException are printed and swallowed, so
            // show then does nothing.
            e.printStackTrace()
        }
    }
}
