package com.iqiyi.pizza.app.base

import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager

abstract class BaseViewController : ViewController() {

    /**
     * Returns whatever loginOrRenew returns and passes onSuccess through unchanged.
     */
    fun showPermissionRationale(context: Context, onSuccess: (() -> Unit)?): Boolean
            = PizzaManager.instance.loginOrRenew(context, onSuccess)

    /**
     * Read from PizzaManager on every access; nothing is cached here. Null while logged out.
     */
    val userProfile: UserProfile?
        get() = PizzaManager.instance.userProfile

}
