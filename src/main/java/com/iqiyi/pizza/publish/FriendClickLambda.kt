/*
 * Handles a tap on a friend row. It sends a friend_click pingback with the position and uid, then
 * finishes with that following as the result.
 */
package com.iqiyi.pizza.publish

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FriendClickLambda(private val activity: AtActivity) : (Int, View) -> Unit {

    override fun invoke(pos: Int, v: View) {
        // Taps at or past the end of followings are ignored.
        if (pos < activity.followings.size) {
            PingbackReporter.reportSelectTag("friend_click", pos, activity.followings[pos].uid.toString())
            activity.finishWithResult(activity.followings[pos])
        }
    }
}
