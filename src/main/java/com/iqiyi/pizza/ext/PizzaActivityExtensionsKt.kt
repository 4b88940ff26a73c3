package com.iqiyi.pizza.ext

import android.app.Activity
import android.content.Intent

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.PizzaLifecycleCallback
import com.iqiyi.pizza.web.WebViewActivity

fun Activity.rightInTransition() =
    overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)

fun Activity.bottomInTransition() =
    overridePendingTransition(R.anim.anim_act_bottom_in, R.anim.anim_act_transition_still)

/**
 * 网页跳转
 */
fun Activity.startWebView(title: String, url: String, textZoom:Int = 100) {
    val intent = Intent(this, WebViewActivity::class.java)
    // These keys must match the ones WebViewActivity reads. textZoom defaults to 100.
    intent.putExtra("com.iqiyi.pizza.extra.WEB_URL", url)
    intent.putExtra("com.iqiyi.pizza.extra.WEB_TITLE", title)
    intent.putExtra("com.iqiyi.pizza.extra.WEB_SETTINGS_TEXTZOOM", textZoom)
    this.startActivity(intent)
}

fun Activity.isTaskTop(): Boolean {
    // Compares against the activity's toString(), so topActivity must be stored in that same form.
    return PizzaLifecycleCallback.topActivity == this.toString()
}
