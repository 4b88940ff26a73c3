/*
 * Restores a scene item after a failed download. It shows a failure toast if the fragment still
 * has a context. It then shows the use and download controls and hides the capture control on the
 * callback's item view, so the user can try again.
 */
package com.iqiyi.pizza.camera

import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Scene下载失败切换
 *
 */
internal class SceneDownloadFailureCoroutine(private val listener: SceneDownloadCallback) {

    fun execute() {
        listener.fragment.context?.let {
            AndroidUtils.showToastWithGravity(it, listener.fragment.getString(R.string.scene_file_download_fail_toast))
        }
        listener.itemView.findViewById<TextView>(ViewIds.tv_use_scene).setVisibleOrGone(true)
        listener.itemView.findViewById<ConstraintLayout>(ViewIds.tv_use_scene_download).setVisibleOrGone(true)
        listener.itemView.findViewById<TextView>(ViewIds.tv_use_scene_capture).setVisibleOrGone(false)
    }
}
