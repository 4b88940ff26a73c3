package com.iqiyi.pizza.react.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.velreren.qyreact.container.activity.QYReactActivity

/**
 * Hosts one page of the app's React Native bundle (the one WelfareCenterFragment shows), opened by
 * name from another React page. A user or web page the React side asks for goes to the opener's
 * PageNavigator.
 */
class PizzaReactActivity : QYReactActivity() {

    override fun getMainComponentName(): String = "PZRNRootViewController"

    override fun handleEvent(eventName: String?, data: ReadableMap?, promise: Promise?) {
        val params = data ?: return
        if (params.hasKey("pageName") && params.getString("pageName") == "User" && params.hasKey("uid")) {
            navigator?.openUserProfile(params.getString("uid") ?: "")
        } else if (params.hasKey("url")) {
            navigator?.openWebPage(if (params.hasKey("title")) params.getString("title") ?: "" else "", params.getString("url") ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The opener is let go once its page closes, so the static field does not keep it alive.
        if (isFinishing) {
            navigator = null
        }
    }

    companion object {
        private var navigator: PageNavigator? = null

        /** Opens pageName with the opener's launch extras; events of the page go to navigator. */
        fun openPage(activity: Activity?, pageName: String, extras: Bundle?, navigator: PageNavigator) {
            activity ?: return
            this.navigator = navigator
            val options = Bundle(extras ?: Bundle()).apply { putString("pageName", pageName) }
            activity.startActivity(Intent(activity, PizzaReactActivity::class.java)
                    .putExtra("bizId", "pizza_rn")
                    .putExtra("bundlepath", "assets://pizza_rn.jsbundle")
                    .putExtra("initprops", options))
        }
    }
}
