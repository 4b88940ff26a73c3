/*
 * On an unfollow tap, records the click and then opens a confirmation dialog on the main
 * dispatcher. The unfollow itself happens only if the user confirms, through
 * UnfollowDialogCoroutine and UnfollowConfirmAction.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

internal class UnfollowClickListener(val activity: FindFriendsActivity,
                                     val view: View,
                                     val profile: UserProfile,
                                     val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportFriendBlock("unfollow", profile.uid.toString())
        launchWithContext(mainDispatcher()) {
            UnfollowDialogCoroutine(this@UnfollowClickListener).run()
        }
    }
}
