/*
 * Frees the cover images held by the profile video grid when the fragment is not at once
 * user-visible, loading and resumed; RestoreImagesTask checks the exact opposite condition and
 * rebinds them. Glide requests tied to the RecyclerView are cleared first, then each attached
 * cell's cover bitmap is set to null. The timestamp is only logged.
 */
package com.iqiyi.pizza.profile.albums

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util2.Logger2

internal class RecycleImagesTask(private val fragment: ProfileVideoFragment, private val timestamp: Long) : Runnable {

    override fun run() {
        Logger2.info(fragment.javaClass, "recyclePic ------ $timestamp, ${fragment.userVisible}, ${fragment.loading}, ${fragment.isResumed}")
        if (!fragment.userVisible || !fragment.loading || !fragment.isResumed) {
            // 释放RecyclerView上缓存的图片
            fragment.view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)?.run {
                Glide.with(fragment).clear(this)
            }
            if (fragment.viewModel?.isFeedsEmpty == false) {
                // 清空每个Cell的封面图片
                fragment.view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)?.run {
                    for (i in 0 until childCount) {
                        // Only cells with a tag are cleared, and removing the tag afterwards makes
                        // a repeated run skip them.
                        if (getChildAt(i)?.tag != null) {
                            getChildAt(i)?.run {
                                findViewById<RoundImageView>(ViewIds.iv_video_cover)?.run {
                                    val previous: Bitmap? = null
                                    setImageBitmap(previous)
                                }
                            }
                            getChildAt(i)?.tag = null
                        }
                    }
                }
            }
        }
    }
}
