/*
 * Shared, stateless click listener that opens FindFriendsActivity from the context of whichever
 * view was clicked.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.friend.FindFriendsActivity

internal object FindFriendsClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context

        val intent = Intent(context, FindFriendsActivity::class.java)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
