/*
 * Gets the GiftViewController from the gift activity's view model by its class. The result is used
 * as a lazily computed controller.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.signin.controller.GiftViewController

class GiftViewModelLazy(private val activity: GiftActivity) : () -> GiftViewController {
    override fun invoke(): GiftViewController {
        return activity.getViewModel().getController(GiftViewController::class.java)
    }
}
