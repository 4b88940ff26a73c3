/*
 * Starts one cover image upload for the given file path. Each call creates a fresh start time and
 * byte counter that the callback uses for its statistics.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.util2.ClickUtils
import com.velreren.qyuploader.net.OvenRepo
import kotlin.jvm.internal.Ref

internal class CoverUploadCoroutine(
        val viewModel: AlbumEditViewModel,
        val filePath: String
) {

    fun uploadPhoto() {
        val startTime = ClickUtils.getElapsedRealtime()
        // last byte count reported by the upload progress
        val uploadedBytes = Ref.LongRef()
        uploadedBytes.element = 0
        OvenRepo.uploadImage("PIZZA", filePath, CoverUploadCallback(owner = this, uploadedBytes = uploadedBytes, startTime = startTime))
    }
}
