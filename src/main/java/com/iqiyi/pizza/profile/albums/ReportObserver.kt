/*
 * On each signal, it opens UserReportActivity from the fragment's activity and passes the profile
 * uid under the extra key report_user_id. Nothing is started when the fragment has no activity,
 * but the log line is still written.
 */
package com.iqiyi.pizza.profile.albums

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import com.iqiyi.pizza.profile.UserReportActivity
import com.iqiyi.pizza.util2.Logger2

class ReportObserver(private val owner: ProfileFragment) : Observer<Void> {
    override fun onChanged(it: Void?) {
        Logger2.debug(owner.javaClass, "profile goto report")
        owner.activity?.apply {
            val intent = Intent(this, UserReportActivity::class.java)
            intent.putExtra("report_user_id", owner.profileViewModel?.userProfile?.uid)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }

    }
}
