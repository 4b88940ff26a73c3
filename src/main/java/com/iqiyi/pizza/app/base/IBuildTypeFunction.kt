/*
 * Declares a hook that opens a custom debug page from an Activity.
 */
package com.iqiyi.pizza.app.base

import android.app.Activity

interface IBuildTypeFunction {

    /**
     * 打开自定义的调试页面
     */
    fun openDemoPage(activity: Activity)
}
