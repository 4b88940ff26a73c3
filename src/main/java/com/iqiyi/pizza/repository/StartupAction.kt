/*
 * A lambda that clears PizzaManager's pending action when it is invoked.
 */
package com.iqiyi.pizza.repository

val StartupAction = {
    PizzaManager.instance.clearPendingAction()
}
