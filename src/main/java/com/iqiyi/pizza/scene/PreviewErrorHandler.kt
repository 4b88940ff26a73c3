/*
 * Exits the editor of the confirm action's activity whatever message the callback receives, null
 * included.
 */
package com.iqiyi.pizza.scene

internal class PreviewErrorHandler(private val confirmAction: PreviewConfirmAction) : (String?) -> Unit {

    override fun invoke(message: String?) {
        confirmAction.activity.exitEditor()
    }
}
