/*
 * Opens the system notification settings for the dialog's activity through PermissionNavigator,
 * then dismisses the NotificationDialog.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import com.iqiyi.pizza.util.PermissionNavigator

internal class DialogDismissListener(private val dialog: NotificationDialog)
    : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionNavigator.openNotificationSettings(dialog.activity)
        dialog.dismiss()
    }
}
