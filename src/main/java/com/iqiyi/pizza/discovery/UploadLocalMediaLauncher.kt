/*
 * Starts the local media upload activity from the application-wide context, ignoring the
 * permission argument.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.edit.localmedia.debug.UploadLocalMediaActivity

object UploadLocalMediaLauncher: (String) -> Unit {
    override fun invoke(permission: String) {
        val context: Context = AppContext.context
        val intent = Intent(context, UploadLocalMediaActivity::class.java)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
