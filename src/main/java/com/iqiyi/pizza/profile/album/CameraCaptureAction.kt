/*
 * Launches the system camera to write a photo into a fresh file. The image directory is wiped and
 * recreated, and the file path is recorded on the profile activity accessor. The file is then
 * shared through a FileProvider URI, and the result comes back under request code 1.
 */
package com.iqiyi.pizza.profile.album

import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.profile.ModifyProfileActivity
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File
import java.util.UUID

internal class CameraCaptureAction(
        private val owner: AlbumEditFragment
) : (String) -> Unit {

    override fun invoke(it: String) {
        val guid = UUID.randomUUID().toString()
        val picName = String.format("user_avatar_camera_capture_result_image_%s.jpg", guid)
        val avatarDir = ImageFileHelper.getDir(AppContext)
        // Clearing the folder discards files from earlier captures.
        MediaFileUtils.deleteFolder(avatarDir)
        MediaFileUtils.createDirectory(avatarDir)

        ModifyProfileActivity.accessor.setImageTempPath(avatarDir + File.separator + picName)
        val file = File(avatarDir + File.separator + picName)
        file.deleteOnExit()

        val imageCaptureUri = FileProvider.getUriForFile(
                owner.context!!,
                "com.iqiyi.pizza.fileprovider",
                file
        )

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles the capture intent, nothing starts, although the temp path is already
        // recorded.
        if (intent.resolveActivity(owner.activity?.packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri)
            owner.startActivityForResult(intent, 1)
        }
    }
}
