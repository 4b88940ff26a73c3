/*
 * Any click on the attached view just asks the activity to request storage permission.
 */
package com.iqiyi.pizza.scene

import android.view.View

/**
 * Preview clickable listener
 */
internal class PreviewClickListener(private val activity: ProtoPreviewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.requestStoragePermission()
    }
}
