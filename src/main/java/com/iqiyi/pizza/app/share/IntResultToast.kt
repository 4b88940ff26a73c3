/*
 * Shows a toast for a change result, where only code 0 counts as success and any other value as
 * failure.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToastWithGravity

private object IntResultToast {
    fun showIntResult(result: Int) {
        val resultString = when (result) {
            0 -> "成功"
            else -> null
        } ?: "失败"
        showToastWithGravity(AppContext.sharedInstance, "修改$resultString")
    }
}
