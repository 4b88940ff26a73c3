/*
 * Shows a given message in a dialog with an open button wired to DialogDismissListener and a
 * cancel button that dismisses it. The views are set up once, in onCreate.
 */
package com.iqiyi.pizza.app.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.iqiyi.pizza.R
import kotlinx.android.synthetic.main.dialog_notification.*

class NotificationDialog constructor(internal val activity: Activity, private val content: String): Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_notification, null)
        window.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        // The synthetic view lookups below need this content view to be set first.
        setContentView(contentView)
        tv_notification_log.text = content
        tv_open_notification.setOnClickListener(DialogDismissListener(this))
        tv_cancel.setOnClickListener(DismissClickListener(this))
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }
}
