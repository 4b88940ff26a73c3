/*
 * Full-screen preview of one local file, shown either as a video or as a rotated still image
 * depending on mediaType. The init block sets the layout first, because setupPreview and
 * setupMedia both look up its views. setupPreview picks which view is visible, and setupMedia
 * sizes the video view and starts looped playback. A click anywhere on the root layout goes to
 * PreviewClickListener, which stops a playing video and dismisses the dialog.
 */
package com.iqiyi.pizza.edit.localmedia

import android.app.Activity
import android.graphics.BitmapFactory
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.VideoView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.FullScreenDialog
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.BitmapUtils2

class MediaPreviewDialog(private val activity: Activity,
                         internal val mediaType: Int,
                         private val mediaPath: String,
                         private val width: Int? = null,
                         private val height: Int? = null,
                         private val rotation: Int = 0 )
    : FullScreenDialog(activity) {

    init {
        setContentView(R.layout.dialog_media_preview)
        setupPreview()
        setupMedia()
    }

    private fun setupPreview() {
        findViewById<ConstraintLayout>(ViewIds.cl_main)!!.setOnClickListener(PreviewClickListener(this))
        when (mediaType) {
            // Type 0 shows the video view and clears the image view, so no earlier bitmap stays
            // attached.
            0 -> {
                findViewById<ImageView>(ViewIds.iv_pic)!!.setVisibleOrInvisible(false)
                findViewById<ImageView>(ViewIds.iv_pic)!!.setImageDrawable(null)
                findViewById<VideoView>(ViewIds.vv_video)!!.setVisibleOrInvisible(true)
            }
            else -> {
                // Any other type is decoded from mediaPath and rotated by rotation before it is
                // shown.
                val bitmap = BitmapUtils2.rotateBitmap(BitmapFactory.decodeFile(mediaPath), rotation)
                findViewById<ImageView>(ViewIds.iv_pic)!!.setImageBitmap(bitmap)
                findViewById<ImageView>(ViewIds.iv_pic)!!.setVisibleOrInvisible(true)
                findViewById<VideoView>(ViewIds.vv_video)!!.setVisibleOrInvisible(false)
            }
        }
    }

    private fun setupMedia() {
        when (mediaType) {
            // Type 1 needs no playback; every other type gets the video path and starts playing.
            1 -> {
            }
            else -> {
                val w = width
                val h = height

                // Without both dimensions, the video view keeps its layout size. Otherwise the
                // video is fitted inside the screen minus the system bar. A 1920x1080 video on a
                // 1080x1800 area is relatively wider (1.78 > 0.6), so it gets 1080 by
                // 1080*1080/1920 = 607. A 720x1280 video (0.56) gets 1800 high by 720*1800/1280 =
                // 1012 wide.
                if (w != null && h != null) {
                    val width = DisplayUtils.getScreenWidth(activity)
                    val height = DisplayUtils.getScreenHeight(activity) - AndroidUtils.getSystemBarHeight(activity)
                    val widthInDp: Int
                    val heightInDp: Int
                    if ((w.toFloat() / h) > (width.toFloat() / height)) {
                        widthInDp = width
                        heightInDp = width * h / w
                    } else {
                        heightInDp = height
                        widthInDp = w * height / h
                    }

                    findViewById<VideoView>(ViewIds.vv_video)!!.layoutParams =
                            findViewById<VideoView>(ViewIds.vv_video)!!.layoutParams.apply {
                                this.width = widthInDp
                                this.height = heightInDp
                            }
                }

                findViewById<VideoView>(ViewIds.vv_video)!!.run {
                    setVideoPath(mediaPath)
                    setOnCompletionListener(PlaybackLoopListener)
                    start()
                }
            }
        }
    }
}
