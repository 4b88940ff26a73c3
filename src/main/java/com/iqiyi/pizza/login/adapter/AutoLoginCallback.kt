/*
 * Observes PizzaManager's login result once: each of its three callbacks removes this observer, so
 * it reacts only to the first event. Both onLogin and onError send the in-process BASE_DATA_READY
 * broadcast and mark contacts as uploaded, so receivers waiting on base data are released whether
 * auto login succeeds or fails.
 */
package com.iqiyi.pizza.login.adapter

import android.app.Application
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.iqiyi.pizza.app.PizzaAppLike
import com.iqiyi.pizza.log.LogManager
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.Logger2

class AutoLoginCallback(private val application: Application) : PizzaManager.LoginObserver {

    override fun onLogin() {
        PizzaManager.instance.setLoggedIn(false)
        LogManager.updateUserIdAndUpload(PassportDataHelper.getPassportUid())
        Logger2.debug(PizzaAppLike::class.java, "base data ready, send base data ready broadcast by login")
        PizzaManager.instance.removeObserver(this)
        LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("com.iqiyi.pizza.action.BASE_DATA_READY"))
        PizzaManager.instance.setContactsUploaded(true)
    }

    override fun onError() {
        Logger2.debug(PizzaAppLike::class.java, "auto login failed")
        PizzaManager.instance.setLoggedIn(true)
        PizzaManager.instance.removeObserver(this)
        LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("com.iqiyi.pizza.action.BASE_DATA_READY"))
        PizzaManager.instance.setContactsUploaded(true)
    }

    /**
     * Logout only detaches this observer; no broadcast is sent on this path.
     */
    override fun onLogout() {
        Logger2.debug(PizzaAppLike::class.java, "onLogout")
        PizzaManager.instance.removeObserver(this)
    }

}
