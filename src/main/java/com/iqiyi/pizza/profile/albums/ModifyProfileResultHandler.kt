/*
 * When invoked with true, it opens ModifyProfileActivity from the fragment's activity and reports
 * a data_edit pingback. When invoked with false, it does nothing.
 */
package com.iqiyi.pizza.profile.albums

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.profile.ModifyProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class ModifyProfileResultHandler(private val owner: ProfileFragment) : (Boolean) -> Unit {
    override fun invoke(permitted: Boolean) {
        onEditPermitted(permitted)
    }

    fun onEditPermitted(permitted: Boolean) {
        if (permitted) {
            owner.activity?.apply {
                val intent = Intent(this, ModifyProfileActivity::class.java)
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
            // The pingback is sent even when the fragment has no activity. A missing view model
            // reports false, and a missing uid is sent as the text "null".
            PingbackReporter.reportDataItem(owner.profileViewModel?.isCurrentUser() ?: false, "data_edit", owner.profileViewModel?.userProfile?.uid.toString())
        }
    }

}
