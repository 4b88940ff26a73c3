/*
 * After a subscribe event, shows a notification prompt only when notifications are disabled for
 * the activity and isDialogDue allows it.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.areNotificationsDisabled
import com.iqiyi.pizza.util.isDialogDue

internal class SubscribeNotificationObserver(private val activity: AlbumDetailActivity) : Observer<Unit?> {
    override fun onChanged(v: Unit?) {
                           if (activity.areNotificationsDisabled() && isDialogDue(activity)) {
                               val hint = activity.getString(R.string.notification_subscribe)
                               NotificationDialog(activity, hint).show()
                               // Records the prompt time in epoch milliseconds as the last
                               // notification dialog time.
                               PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                           }
                       }
}
