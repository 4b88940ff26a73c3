/*
 * Sets the activity's progress dialog, when present, to the encoding status with this progress
 * value.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.camera.view.EncodeStatus

internal class EncodingProgressCoroutine(private val activity: EditPreviewActivity, private val progress: Int) {

    fun run() {
        activity.progressDialogFragment?.setStatus2(EncodeStatus.ENCODING, progress)
    }
}
