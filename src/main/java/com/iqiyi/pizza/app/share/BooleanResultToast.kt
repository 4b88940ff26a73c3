/*
 * Shows a toast saying whether a change succeeded, picking the success or failure word from the
 * boolean.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToastWithGravity

private object BooleanResultToast {
    fun showBooleanResult(result: Boolean) {
        val resultString = when (result) {
            true -> "成功"
            else -> null
        } ?: "失败"
        showToastWithGravity(AppContext.sharedInstance, "修改$resultString")
    }
}
