/*
 * Passes PizzaManager's current user profile to notifyProfileChanged after a successful login.
 */
package com.iqiyi.pizza.repository

internal fun notifyLoginSuccess() {
    PizzaManager.notifyProfileChanged(PizzaManager.userProfile)
}
