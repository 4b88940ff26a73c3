/*
 * Sets filterIndexData back to 0 and hides the sticker dialog if one exists.
 */
package com.iqiyi.pizza.scene

internal class ResetProgressLambda(private val activity: SceneCameraActivity) : () -> Unit {

    override fun invoke() {
        activity.viewController.filterIndexData.value = 0
        activity.stickerDialog?.dialog?.hide()
    }
}
