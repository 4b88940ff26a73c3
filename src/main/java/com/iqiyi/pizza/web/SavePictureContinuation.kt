/*
 * Requests WRITE_EXTERNAL_STORAGE with a rationale. It passes requestPermission a lambda that
 * calls saveBase64Image(quality) on this activity's view controller.
 */
package com.iqiyi.pizza.web

import android.Manifest
import com.iqiyi.pizza.R

internal fun WebViewActivity.savePicture(quality: String) =
    requestPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        getString(R.string.permission_rationale_write_external_storage),
        { getViewControllerOf(this).saveBase64Image(quality) })
