package com.iqiyi.pizza.ext

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.iqiyi.pizza.util.applyStatusBarMargin
import android.content.Intent

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.ActivityLifecycleTracker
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
    // ActivityLifecycleTracker is the twin the application registers.
    return ActivityLifecycleTracker.getTopActivity() == this.toString()
}

/** The names PlayerListFragment and EditPreviewActivity use for the transition, notch, notification and dialog checks. */
fun Activity.slideInFromRight() = rightInTransition()

fun hasNotch(activity: Activity): Boolean = activity.hasCutoutInScreen()

/** Moves the view below the notch: its top margin becomes the status bar's height. */
fun adjustForNotch(activity: Activity, view: View) = view.setMargins(top = getStatusBarHeight(activity))

fun Activity.isNotificationDisabled(): Boolean = checkPushStatusSwitch()

fun Activity.canShowNotificationDialog(): Boolean = checkNotificationDialogTime()

fun Activity.fitStatusBar(view: View) = applyStatusBarMargin(this, view)

/** Shows the dialog unless the activity is already finishing. */
fun showDialogSafely(dialog: Dialog, activity: Activity) {
    if (!activity.isFinishing) {
        dialog.show()
    }
}
