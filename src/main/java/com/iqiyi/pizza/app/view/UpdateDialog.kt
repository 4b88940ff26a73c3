/*
 * Shows an update prompt with the new version and its change log, and moves through three states.
 * A first press on the update button starts a download, the progress bar shows while it runs, and
 * a later press installs. The caller drives it: positiveAction begins the download, setProgress2
 * feeds progress, setState(INSTALL) marks the end and setInstallAction supplies what the install
 * press runs.
 */
package com.iqiyi.pizza.app.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

class UpdateDialog(private val context: Context,
                   private val version: String,
                   private val content: String,
                   private val positiveAction: () -> Unit,
                   private val negativeAction: () -> Unit) : Dialog(context) {

    /**
     * The update button's listener reads this to choose between starting a download and
     * installing.
     */
    private var state: UpdateState = UpdateState.START

    /**
     * Set by setInstallAction; if it is still null, an install press only hides the dialog.
     */
    private var installAction: (() -> Unit)? = null

    enum class UpdateState(value: Int) {
        START(0), DOWNLOAD(1), INSTALL(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
        window.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        setContentView(contentView)
        // The scrolling movement method lets a long change log scroll inside its text view.
        findViewById<TextView>(ViewIds.tv_update_log).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(ViewIds.tv_update_log).text = content
        findViewById<TextView>(ViewIds.tv_update_version).text = String.format(context.getString(R.string.app_newest_version), version)
        // First press starts the download, a press after the download finished installs
        findViewById<TextView>(ViewIds.tv_update).setOnClickListener {
            // In the DOWNLOAD state a press does nothing, and the button is hidden anyway.
            if (state == UpdateState.START) {
                // The state switches before positiveAction, so the button is already gone when the
                // download begins.
                setState(UpdateState.DOWNLOAD)
                positiveAction()
            } else if (state == UpdateState.INSTALL) {
                installAction?.invoke()
                // hide() does not dismiss the dialog, so it can be shown again.
                hide()
            }
        }
        findViewById<ImageView>(ViewIds.iv_cancel).setOnClickListener {
            negativeAction()
            cancel()
        }
        // The dialog can't be cancelled by a touch outside; only the cancel icon closes it.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Every branch looks up views, so this needs onCreate to have set the content view first.
     */
    fun setState(state: UpdateState) {
        this.state = state
        when (state) {
            UpdateState.START -> {
                findViewById<TextView>(ViewIds.tv_update).setVisibleOrGone(true)
                findViewById<DownloadProgressBar>(ViewIds.download_bar).setVisibleOrGone(false)
                findViewById<TextView>(ViewIds.tv_update).text = context.getString(R.string.app_update_update_now)
            }
            UpdateState.DOWNLOAD -> {
                findViewById<TextView>(ViewIds.tv_update).setVisibleOrGone(false)
                findViewById<DownloadProgressBar>(ViewIds.download_bar).setVisibleOrGone(true)
            }
            UpdateState.INSTALL -> {
                findViewById<TextView>(ViewIds.tv_update).setVisibleOrGone(true)
                findViewById<DownloadProgressBar>(ViewIds.download_bar).setVisibleOrGone(false)
                findViewById<TextView>(ViewIds.tv_update).text = context.getString(R.string.app_install)
            }
        }
    }

    /**
     * This only moves the bar and leaves the state unchanged; the caller must still call
     * setState(INSTALL) when the download ends.
     */
    fun setProgress2(progress: Int) {
        findViewById<DownloadProgressBar>(ViewIds.download_bar).setProgress(progress)
    }

    fun setInstallAction(action: () -> Unit) {
        installAction = action
    }
}
