/*
 * Logs the user out only when a valid login exists, and does nothing otherwise.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.repository.PizzaManager
import passport.core.PassportApi2

class LogoutCheckAction(private val activity: SettingActivity) : () -> Unit {

    override fun invoke() {
        if (PizzaManager.hasValidLogin()) {
            val logout = {
                PassportApi2.logout()
                activity.finish()
            }
            // The same lambda is given as both arguments, so passport logout and finishing the
            // activity run whichever one PizzaManager calls.
            PizzaManager.logout(logout, logout)
        }
    }

}
