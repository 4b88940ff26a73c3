/*
 * Function object that closes the given CameraActivity when it is invoked.
 */
package com.iqiyi.pizza.camera

class FinishActivityAction(private val activity: CameraActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
