/*
 * Reacts to passport SDK lifecycle and permission callbacks. Three account screens, matched by
 * their exact runtime class name, get an ImmersionBar set up on create and torn down on destroy.
 * When a camera or storage permission can no longer be requested, a toast points the user to
 * settings. All other callbacks are left empty.
 */
package com.iqiyi.pizza.login.passport

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.passportsdk.external.IClient
import com.iqiyi.pizza.ext.toast
import com.velreren.baselib.immersion.ImmersionBar

class PizzaListener: IClient.IListener {

    override fun onActivityResume(context: Context) {
    }

    override fun onActivityPause(context: Context) {
    }

    override fun onAccountActvityCreate(activity: Activity) {
    }

    override fun onActivityCreate(activity: Activity) {
        // The match is on the exact class name, so a subclass of one of these activities is not
        // handled. This list must stay in step with the one in onActivityDestroy, so that every
        // init gets its matching destroy.
        if("org.velreren.android.video.ui.account.inspection.PWebViewActivity" == activity.javaClass.name ||
                "org.velreren.android.video.ui.account.lite.LiteAccountActivity" == activity.javaClass.name ||
        "org.velreren.android.video.ui.account.areacode.AreaCodeListActivity" == activity.javaClass.name)
            ImmersionBar.with(activity).init()
    }

    override fun onActivityDestroy(activity: Activity) {
        if("org.velreren.android.video.ui.account.inspection.PWebViewActivity" == activity.javaClass.name ||
                "org.velreren.android.video.ui.account.lite.LiteAccountActivity" == activity.javaClass.name ||
        "org.velreren.android.video.ui.account.areacode.AreaCodeListActivity" == activity.javaClass.name)
            ImmersionBar.with(activity).destroy()
    }

    override fun onPwdLoginSuccess() {
    }

    override fun onLoginUiCreated(intent: Intent, rpage: String) {
    }

    override fun onRequestPermissionsResult_camera(context: Context, grantResult: Boolean, isGrantedByUser: Boolean) {
    }

    override fun onNeverAskAgainChecked_camera(context: Context, shouldShowBeforeRequest: Boolean, shouldShowAfterRequest: Boolean) {
        // The toast shows only when both flags are false; a true value in either flag skips it.
        // The message says the feature needs the camera permission enabled in settings.
        if(!shouldShowBeforeRequest && !shouldShowAfterRequest)
            context.toast("因相机权限未开启，该功能尚无法使用，去设置中开启。")
    }

    override fun onRequestPermissionsResult_storage(context: Context, grantResult: Boolean, isGrantedByUser: Boolean) {
    }

    override fun onNeverAskAgainChecked_storage(context: Context, shouldShowBeforeRequest: Boolean, shouldShowAfterRequest: Boolean) {
        if(!shouldShowBeforeRequest && !shouldShowAfterRequest)
            context.toast("因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。")
    }

}
