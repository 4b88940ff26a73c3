/*
 * Invoking it with any string opens the activity's music category.
 */
package com.iqiyi.pizza.preview

internal class SaveRequestHandler(private val activity: EditPreviewActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.openMusicCategory()
    }
}
