/*
 * Forwards each click to the layout's clickAction, and does nothing while that is null.
 */
package com.iqiyi.pizza.profile.setting.view

import android.view.View

internal
class ClickListener(private val layout: NotificationLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        layout.clickAction?.invoke()
    }
}
