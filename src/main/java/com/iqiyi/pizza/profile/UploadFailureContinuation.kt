/*
 * Shows a toast on the upload task's activity with the upload-failure text, then ", " and the file
 * name.
 */
package com.iqiyi.pizza.profile

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal fun uploadFailureContinuation(outer: AvatarUploadCallback, fileName: String): Unit {
    val activity = outer.uploadTask.activity
    AndroidUtils.showToastWithGravity(activity, activity.resources.getString(R.string.profile_avatar_upload_failure) + ", " + fileName)
}
