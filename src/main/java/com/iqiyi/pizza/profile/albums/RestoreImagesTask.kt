/*
 * Rebinds every cell of the video grid, which reloads the covers cleared by RecycleImagesTask. It
 * does this only while the fragment is user-visible, loading and resumed and has feeds.
 */
package com.iqiyi.pizza.profile.albums

import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

/**
 * 图片复原任务
 */
internal class RestoreImagesTask(private val fragment: ProfileVideoFragment) : Runnable {

    override fun run() {
        Logger2.info(fragment.javaClass, "restorePic ------ ${fragment.userVisible}, ${fragment.loading}, ${fragment.isResumed}")
        if (fragment.userVisible && fragment.loading && fragment.isResumed) {
            if (fragment.viewModel?.isFeedsEmpty == false) {
                // 重新为每个Cell加载图片
                fragment.view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)?.run {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
