/*
 * Reports a friend-block pingback on each click and then opens the contact friends screen from the
 * find-friends activity it holds.
 */
package com.iqiyi.pizza.friend

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

class CheckAddressClickListener(
        private val activity: FindFriendsActivity,
        private val view: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        PingbackReporter.reportFriendBlock("check_adress")
        val c = activity
        val intent = Intent(c, ContactFriendsActivity::class.java)
        // The new-task flag is added only when the starting context is not an Activity.
        if (c !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        c.startActivity(intent)
    }
}
