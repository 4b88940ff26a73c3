/*
 * On each signal, it checks that notifications are disabled and that AppDirectories.isDialogDue
 * allows a prompt. If both hold, it shows the follow notification dialog and stores the current
 * time as NOTIFICATION_LAST_DIALOG_TIME.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.areNotificationsDisabled
import com.iqiyi.pizza.util2.Logger2

class NotificationObserver(private val owner: ProfileFragment) : Observer<Unit> {
    override fun onChanged(it: Unit?) {
        Logger2.debug(owner.javaClass, "profile checkNotification")
        // A detached fragment has no activity, so the check is skipped entirely.
        val activity = owner.activity ?: return
        if (activity.areNotificationsDisabled() && AppDirectories.isDialogDue(activity)) {
            NotificationDialog(activity, activity.getString(R.string.notification_follow)).show()
            PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
        }
    }

}
