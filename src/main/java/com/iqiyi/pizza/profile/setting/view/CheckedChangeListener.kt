/*
 * Handles toggle changes for a NotificationLayout. With a network, it hands the new state to
 * stateChangeAction. If notifyEnabled was cleared by a programmatic change, it skips that callback
 * and re-arms the flag instead.
 */
package com.iqiyi.pizza.profile.setting.view

import android.content.Context
import android.widget.CompoundButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2

internal
class CheckedChangeListener(private val layout: NotificationLayout,
                            private val context: Context)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            when (layout.notifyEnabled) {
                true -> {
                    layout.stateChangeAction?.invoke(checked)
                }
                false -> {
                    layout.notifyEnabled = true
                }
            }
        } else {
            // Without a network, the flag is re-armed and a retry toast is shown, and the action
            // is skipped.
            layout.notifyEnabled = true
            context.getString(R.string.bad_network_need_retry).let {
                AndroidUtils.showToastWithGravity(context, it)
            }
        }
    }
}
