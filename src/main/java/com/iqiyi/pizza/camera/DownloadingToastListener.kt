/*
 * Shows a toast that the scene is still downloading. CoShootTabFragment.downloadScene installs it
 * on the item view; no toast appears when the fragment has no context.
 */
package com.iqiyi.pizza.camera

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

/**
 * scene下载中点击提示Listener
 *
 */
internal class DownloadingToastListener(private val fragment: CoShootTabFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.context?.let {
            AndroidUtils.showToastWithGravity(it, fragment.getString(R.string.scene_file_downloading_toast))
        }
    }
}
