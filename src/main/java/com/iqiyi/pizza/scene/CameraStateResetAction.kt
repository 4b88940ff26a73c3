package com.iqiyi.pizza.scene

/**
 * Action to reset camera state
 */
internal class CameraStateResetAction(private val activity: SceneCameraActivity): () -> Unit {
    override fun invoke() {
        // Finishes the activity with a false result rather than resetting anything in place.
        activity.finishWithResult(false);
    }
}
