/*
 * Receives lifecycle and permission callbacks from the passport SDK's account screens. It turns on
 * the ImmersionBar immersive status bar for three account pages when they are created and tears it
 * down when they are destroyed. It also shows a hint toast when the camera or storage permission
 * is refused. Its other callbacks are empty.
 */
package com.iqiyi.pizza.login.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.iqiyi.passportsdk.external.IClient
import com.iqiyi.pizza.util.AndroidUtils
import com.velreren.baselib.immersion.ImmersionBar

class LoginClientListener : IClient.IListener {

    override fun onLoginUiCreated(intent: Intent, rpage: String) {

    }

    override fun onAccountActvityCreate(activity: Activity) {
    }

    /**
     * 账号模块Activity onCreate回调
     */
    override fun onActivityCreate(activity: Activity) {
        // Matching uses the exact runtime class name, so a subclass or a renamed class of these
        // pages does not match. This list must stay identical to the one in onActivityDestroy, so
        // that each page that gets init also gets destroy.
        val name = activity.javaClass.name
        // 对以下账号页面初始化沉浸式状态栏
        if (name == "org.velreren.android.video.ui.account.inspection.PWebViewActivity"
                || name == "org.velreren.android.video.ui.account.lite.LiteAccountActivity"
                || name == "org.velreren.android.video.ui.account.areacode.AreaCodeListActivity") {
            ImmersionBar.with(activity)
                    .init()
        }
    }

    /**
     * 账号模块Activity onDestroy回调
     */
    override fun onActivityDestroy(activity: Activity) {
        val name = activity.javaClass.name
        // 对以下账号页面销毁沉浸式状态栏
        if (name == "org.velreren.android.video.ui.account.inspection.PWebViewActivity"
                || name == "org.velreren.android.video.ui.account.lite.LiteAccountActivity"
                || name == "org.velreren.android.video.ui.account.areacode.AreaCodeListActivity") {
            ImmersionBar.with(activity)
                    .destroy()
        }
    }

    override fun onPwdLoginSuccess() {
    }

    override fun onActivityPause(activity: Context) {

    }

    override fun onNeverAskAgainChecked_camera(
            activity: Context,
            neverAskAgainChecked: Boolean,
            isModifyingLocalConfig: Boolean
    ) {

        // The toast says the camera permission is off, so this feature can't be used, and points
        // to settings. It shows only when both flags are false.
        if (!neverAskAgainChecked && !isModifyingLocalConfig) {
            AndroidUtils.showToastWithGravity(activity, "因相机权限未开启，该功能尚无法使用，去设置中开启。")
        }
    }

    /**
     * 账号模块相机权限申请回调
     */
    override fun onRequestPermissionsResult_camera(
            activity: Context,
            neverAskAgainChecked: Boolean,
            isModifyingLocalConfig: Boolean
    ) {
    }

    override fun onNeverAskAgainChecked_storage(
            activity: Context,
            neverAskAgainChecked: Boolean,
            isModifyingLocalConfig: Boolean
    ) {
        // Same rule as the camera case; the text says the storage permission is off, so the
        // storage can't be scanned, and points to settings.
        if (!neverAskAgainChecked && !isModifyingLocalConfig) {
            AndroidUtils.showToastWithGravity(activity, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。")
        }
    }

    /**
     * 账号模块存储权限申请回调
     */
    override fun onRequestPermissionsResult_storage(
            activity: Context,
            neverAskAgainChecked: Boolean,
            isModifyingLocalConfig: Boolean
    ) {
    }

    override fun onActivityResume(activity: Context) {
    }

}
