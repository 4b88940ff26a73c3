/*
 * Sets the camera's dialog type back to 0 and hides the activity's current dialog, if one exists.
 */
package com.iqiyi.pizza.camera

internal class HideDialogAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() {
        activity.cameraViewModel.dialogTypeLiveData.value = 0
        activity.dialog?.dialog?.hide()
    }
}
