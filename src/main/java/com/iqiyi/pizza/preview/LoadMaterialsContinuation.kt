/*
 * Its single step, invokeSuspend, re-applies the activity's current filterIndex through the
 * property setter.
 */
package com.iqiyi.pizza.preview

internal class LoadMaterialsContinuation(private val activity: EditPreviewActivity) {
    fun invokeSuspend() {
        // 重新赋值一次，使 setter 再次执行
        activity.filterIndex = activity.filterIndex
    }
}
