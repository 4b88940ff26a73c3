/*
 * Shows the given progress as encoding status on the progress dialog, if one is open.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.camera.view.EncodeStatus

internal fun ImageVideoEditActivity.setEncodingProgress(progress: Int) {
    ImageVideoEditActivity.getProgressDialogOf(this)?.setStatus2(EncodeStatus.ENCODING, progress)
}
