/*
 * Prepares a fresh file for a camera photo and asks a camera app to write into it, keeping the
 * path on ModifyProfileActivity for reading the result back.
 */
package com.iqiyi.pizza.profile

import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File
import java.util.UUID

internal class CameraCaptureAction(private val activity: ModifyProfileActivity) : Function1<String, Unit> {

    override fun invoke(it: String) {
        val uuid = UUID.randomUUID().toString()
        val fileName = "user_avatar_camera_capture_result_image_$uuid.jpg"
        val path = ImageFileHelper.getDir(AppContext.sharedInstance)
        // Clearing the folder first leaves only the new capture's file, and the random UUID keeps
        // file names distinct.
        MediaFileUtils.deleteFolder(path)
        MediaFileUtils.createDirectory(path)
        ModifyProfileActivity.cameraImagePath = "$path${File.separator}$fileName"
        val imageFile = File(path + File.separator + fileName)
        imageFile.deleteOnExit()
        val imageUri = FileProvider.getUriForFile(activity, "com.iqiyi.pizza.fileprovider", imageFile)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app resolves the intent, nothing starts, yet the folder is already cleared
        // and cameraImagePath already set; request code 1 tags the result.
        if (intent.resolveActivity(activity.packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            activity.startActivityForResult(intent, 1)
        }
    }
}
