/*
 * A no-arg callback that logs the passport account out and then, in that order, starts
 * MainActivity from the given CommonForceLogoutDialogActivity.
 */
package com.iqiyi.pizza.login

import android.app.Activity
import android.content.Intent

import com.iqiyi.pizza.main.MainActivity
import passport.core.PassportApi2

class LogoutToMainAction(private val activity: CommonForceLogoutDialogActivity) : () -> Unit {

    override fun invoke() {
        PassportApi2.logout()

        val intent = Intent(activity, MainActivity::class.java)
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        activity.startActivity(intent)
    }

}
