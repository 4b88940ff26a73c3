package com.iqiyi.pizza.data.constants

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils

/**
 * statusBarHeight is computed once, when this object is first accessed, so
 * AppContext.sharedInstance must be set by then.
 */
object AppDefaults {

    /**
     * 设计宽
     */
    var width = 1080

    /**
     * 设计高
     */
    var height = 1920

    /**
     * The names callers use for the design size: AppDefaults.ScreenSize.width, screenWidth and
     * screenHeight.
     */
    val ScreenSize: AppDefaults
        get() = this

    val screenWidth: Int
        get() = width

    val screenHeight: Int
        get() = height

    /**
     * 状态栏高度
     */
    val statusBarHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)

    /**
     * 特效名称
     */
    val playbackEffectNames = listOf("无", "倒带", "反复", "慢动作", "快动作")

    private val cdnHosts = arrayOf("bcebos.com")
}
