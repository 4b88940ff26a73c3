/*
 * Function object that starts MainActivity from the held activity when invoked, using a plain
 * intent with no extras.
 */
package com.iqiyi.pizza.repository

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.main.MainActivity

private class MainActivityStarter(private val activity: Activity): () -> Unit {

    override fun invoke() {
        val intent = Intent(activity, MainActivity::class.java)
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
