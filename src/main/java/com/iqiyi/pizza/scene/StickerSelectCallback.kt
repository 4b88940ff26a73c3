/*
 * Applies a chosen sticker. The presenter enters effect mode with the sticker's local path, the
 * activity records its id, and the sticker hint is shown or hidden on the main dispatcher. invoke
 * only delegates to selectSticker.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import android.support.constraint.ConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.android.Main
import kotlinx.coroutines.launch

internal class StickerSelectCallback(private val activity: SceneCameraActivity) : (String, Long) -> Unit {

    fun selectSticker(localPath: String, id: Long) {
        Logger2.debug(CameraActivity::class.java, "find sticker id: $id, path: $localPath")

        // An empty path is ignored completely, leaving the current effect, stickerId and hint
        // unchanged.
        if (localPath.isNotEmpty()) {
            activity.cameraPresenter.setEffectMode(true, localPath)
            activity.stickerId = id
            GlobalScope.launch(Dispatchers.Main) {
                // Only id 219 shows the hint. Every other id stops the hint's animation and hides
                // it, the same steps ResetStickerLambda takes.
                if (id == 219L) {
                    activity.showStickerHint()
                } else {
                    activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).clearAnimation()
                    activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).setVisibleOrInvisible(false)
                }
            }
        }
    }

    override fun invoke(localPath: String, id: Long) = selectSticker(localPath, id)
}
