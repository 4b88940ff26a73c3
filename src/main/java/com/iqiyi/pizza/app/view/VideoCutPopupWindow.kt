/*
 * Shows a bottom-sheet dialog for trimming a sequence of video clips. It lays out a horizontal
 * strip of thumbnails, whose frames load asynchronously, under a VideoCutLayout with start and end
 * bars, and masks every thumbnail outside the bars. The constructor does all setup in a fixed
 * order: it measures sizes from the screen width, adds placeholder thumbnails, derives the first
 * bar positions from where the clipped list sits inside the original list, and then wires the
 * scroll listener and the bars. The scroll offset, the bar percentages and the seek progress are
 * shared fields. Scroll events and bar callbacks both recompute the in-range flags and forward
 * progress to the optional ControlListener.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.math.MathUtils
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.app.listener.OnFrameLoadListener
import com.iqiyi.pizza.data.EditRepo
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.utils.debug
import java.util.concurrent.TimeUnit

class VideoCutPopupWindow(context: Context,
                          private val originalVideoList: List<VideoEditModel>,
                          private val clippedVideoList: List<VideoEditModel>,
                          private val anchor: View,
                          private val controlListener: ControlListener? = null,
                          private val isFromUpload: Boolean,
                          private val generatingThumbCount: Int,
                          confirmAction: ((View) -> Unit)? = null,
                          dismissAction: (() -> Unit)? = null
) : NoTitlebarBottomSheetDialog(context) {
    /**
     * Every child view is found again through findViewById on this inflated layout; no child
     * references are cached.
     */
    private val rootLayout: View

    /**
     * Set in extractThumbnails to the percentage of the total duration that three seconds covers,
     * so a 30000 ms total gives 10.
     */
    private var threeSecondPercent = 0f
    /**
     * Horizontal pixel offset of the thumbnail strip, built only by adding each onScrolled dx, so
     * it stays correct only if it starts at 0 and sees every scroll event.
     */
    private var scrollDistance = 0
    /**
     * Bar positions are percentages from 0 to 100. computeCutBounds replaces these defaults, and
     * onCutBarChanged updates them later.
     */
    private var startBarPos = 0f
    private var endBarPos = 100f
    private var seekProgress = 0f

    /**
     * The adapter holds this same list, so changing an entry and then calling a notify method
     * redraws that thumbnail.
     */
    private var thumbList: MutableList<VideoCutThumbnail> = mutableListOf()
    private var totalDuration = 0f
    private var paddingLeft = 0
    private var paddingRight = 0
    private var visibleWidth = 0
    /**
     * This uses integer division: a 1080 px screen with 40 px padding on each side gives
     * visibleWidth 1000 and itemWidth 125.
     */
    private var itemWidth = 0
    private var thumbAdapter: CommonRecyclerViewAdapter<VideoCutThumbnail>? = null

    init {
        val container = FrameLayout(context)
        rootLayout = LayoutInflater.from(context).inflate(R.layout.popup_video_edit_cut, container, false)
        container.setBackgroundColor(context.color(R.color.transparent))
        setContentView(rootLayout)
        // Only the buttons or an error close the dialog from the UI; a touch outside it does not.
        setCanceledOnTouchOutside(false)
        // dismissAction runs on every dismissal, including the cancel button and a frame-load
        // error.
        setOnDismissListener { dismissAction?.invoke() }

        with(rootLayout.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline)) {
            bindCutLayout(this)
        }

        with(rootLayout.findViewById<ImageButton>(R.id.ib_cut_confirm)) {
            setOnClickListener { confirmAction?.invoke(it) }
        }

        with(rootLayout.findViewById<ImageButton>(R.id.ib_cut_cancel)) {
            setOnClickListener {
                dismiss()
            }
        }

        with(rootLayout.findViewById<TextView>(R.id.tv_cut_title)) {
            text = anchor.context.getString(if (isFromUpload) {
                R.string.edit_popup_upload_title
            } else {
                R.string.edit_popup_cut_title
            })
        }

        with(rootLayout.findViewById<TextView>(R.id.vcl_cut_duration)) {
            // The label is shown only for uploads, but updateDurationLabel still writes its text
            // in both modes.
            visibleOrGone(isFromUpload)
        }

        paddingLeft = rootLayout.findViewById<RecyclerView>(R.id.rv_thumbnails).paddingLeft
        paddingRight = rootLayout.findViewById<RecyclerView>(R.id.rv_thumbnails).paddingRight
        // Uses the screen width minus the strip's horizontal padding, not a measured view width.
        visibleWidth = DisplayUtils.getScreenWidth(anchor.context) - paddingLeft - paddingRight
        itemWidth = visibleWidth / SHOWN_THUMBNAIL_NUM

        // The durations are summed as Double, starting from 0.0; an empty list gives 0, which
        // later divides the bar percentages by zero.
        totalDuration = originalVideoList.map { it.duration }.fold(0.0) { acc, i ->
            acc + i
        }.toFloat() // 总的时长，单位是ms

        // The binder forces each thumbnail to itemWidth so that SHOWN_THUMBNAIL_NUM of them fill
        // the visible width, and shows the mask when inRange is false.
        thumbAdapter = CommonRecyclerViewAdapter(R.layout.item_video_cut_thumbnail, thumbList) { viewHolder, item, position ->

            viewHolder.findViewById<ImageView>(R.id.iv_thumbnail).run {
                val lp = layoutParams
                lp.width = itemWidth
                layoutParams = lp
                loadImage(item.thumb)
            }

            viewHolder.findViewById<ImageView>(R.id.iv_thumbnail_mask).run {
                setVisible(!item.inRange)
            }
        }

        val lm = LinearLayoutManager(anchor.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rootLayout.findViewById<RecyclerView>(R.id.rv_thumbnails).setLayoutManager(lm)
        rootLayout.findViewById<RecyclerView>(R.id.rv_thumbnails).setAdapter(thumbAdapter)

        // This must run before updateInRange, because it fills thumbList with generatingThumbCount
        // placeholders that the range loops index into.
        extractThumbnails(originalVideoList, generatingThumbCount)

        computeCutBounds()

        rootLayout.findViewById<RecyclerView>(R.id.rv_thumbnails).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistance += dx
                setThumbnailScrollDistance(scrollDistance)
                updateInRange(startBarPos, endBarPos)
                // The total strip width is itemWidth times the thumbnail count, for example 125 ×
                // 20 = 2500 px.
                controlListener?.onViewSizeConfirmed(itemWidth * generatingThumbCount, visibleWidth, scrollDistance)
                // The last seek progress is re-sent only when the strip actually moved
                // horizontally.
                if (dx != 0) {
                    controlListener?.onProgressUpdated(seekProgress)
                }
            }
        })
        controlListener?.onViewSizeConfirmed(itemWidth * generatingThumbCount, visibleWidth, 0)
        updateDurationLabel(totalDuration)
        rootLayout.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setStartBarPos(startBarPos)
        rootLayout.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setEndBarPos(endBarPos)

        updateInRange(startBarPos, endBarPos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the bottom-sheet container of the design library; making it transparent lets the
        // inflated layout's own background show.
        val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundColor(context.color(R.color.transparent))

        window.run {
            val params = attributes
            // Dimming stays enabled through the flag, but with amount 0 the content behind is not
            // darkened.
            params.dimAmount = 0.0f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun bindCutLayout(cutLayout: VideoCutLayout) {
        cutLayout.setVideoInfo(originalVideoList, isFromUpload)
        cutLayout.setControlListener(object : VideoCutLayout.ControlListener {
            override fun onPreControl() {
                controlListener?.onPreControl()
            }

            override fun onProgressUpdated(progress: Float) {
                // Converts a position in the visible area into a fraction of the whole strip:
                // scroll 250, width 1000, progress 0.5 and strip 2500 give (250 + 500) / 2500 =
                // 0.3.
                seekProgress = MathUtils.clamp((scrollDistance + visibleWidth * progress) / (itemWidth * generatingThumbCount), 0f, 100f)
                debug(javaClass, "onProgressUpdated seek to: $seekProgress")
                controlListener?.onProgressUpdated(seekProgress)
            }

            override fun onCutBarChanged(start: Float, end: Float) {
                startBarPos = start
                endBarPos = end
                // The masks follow the new bars right away, and the unchanged seekProgress is sent
                // again.
                updateInRange(startBarPos, endBarPos)
                debug(javaClass, "onCutBarChanged seek to: $seekProgress")
                controlListener?.onProgressUpdated(seekProgress)
            }

            override fun onCutBarConfirmed(start: Float, end: Float) {
                var currentDuration = 0f
                // Under a minute, the bars are percentages of the total: 30000 ms with bars 10 to
                // 60 gives 300 × 50 = 15000 ms. Otherwise 600 × span maps a full 0 to 100 span to
                // 60000 ms.
                if (totalDuration < 60000) {
                    currentDuration = (totalDuration / 100) * (end - start)
                } else {
                    val MAX_DURATION = 60 * 10
                    currentDuration = MAX_DURATION * (end - start)
                }

                debug(javaClass, "onCutBarConfirmed, $currentDuration")
                updateDurationLabel(currentDuration)
                controlListener?.onCutBarConfirmed(start, end)
            }

            override fun onPostControl() {
                controlListener?.onPostControl()
            }
        })
    }

    private fun updateInRange(start: Float, end: Float) {
        // Turns a bar's pixel position in the strip into a thumbnail index. Scroll 250, start 10,
        // width 1000, itemWidth 125 and 20 thumbnails give (250 + 100) / 2500 × 20 = 2.8, which
        // becomes 2. End 50 gives 6 + 1 = 7, so indices 2 to 6 stay unmasked.
        val startFrameIndex = (
            (scrollDistance + visibleWidth * start / 100) / (itemWidth * generatingThumbCount) * generatingThumbCount
        ).toInt()

        val endFrameIndex = (
            (scrollDistance + visibleWidth * end / 100) / (itemWidth * generatingThumbCount) * generatingThumbCount
        ).toInt() + 1


        // mark every frame in range first
        for (i in 0 until thumbList.size) {
            thumbList[i].inRange = true
        }

        // 切割处理后，由于有了startBarPos和endBarPos，根据这些pos的值，可以知道应该显示的缩略图是从thumbList中的
        // 哪些中选取的。那么不显示的就可以用一个mask充当了。
        // set left frame out of range
        for (i in 0 until startFrameIndex) {
            // startFrameIndex can pass the list size when the bar sits near the strip's end; the
            // right-hand loop is simply empty in that case.
            if (i < thumbList.size) {
                thumbList[i].inRange = false
            }
        }

        // set right frame out of range
        for (i in endFrameIndex until thumbList.size) {
            thumbList[i].inRange = false
        }

        // The whole strip rebinds on each call, and this runs on every scroll event.
        thumbAdapter?.notifyDataSetChanged()
    }

    /**
     * Takes milliseconds. Below 60000 it shows whole seconds, truncated, so 15999 shows 15s;
     * otherwise it always shows 1 with min.
     */
    private fun updateDurationLabel(it: Float) {
        if (it < 60000) {
            rootLayout.findViewById<TextView>(R.id.vcl_cut_duration).apply {
                text = "${String.format(anchor.context.getString(R.string.camera_time_selected), (it / 1000).toInt())}s"
            }
        } else {
            rootLayout.findViewById<TextView>(R.id.vcl_cut_duration).apply {
                text = "${String.format(anchor.context.getString(R.string.camera_time_selected), "1")}min"
            }
        }
    }

    private fun extractThumbnails(itemList: List<VideoEditModel>, maxFrameCount: Int) {
        // This local sum shadows the field of the same name and is used only for
        // threeSecondPercent.
        val totalDuration = itemList.map { it.duration.toDouble() }.fold(0.0) { acc, i -> acc + i }
        threeSecondPercent = TimeUnit.SECONDS.toMillis(3).toFloat() * 100 / totalDuration.toFloat()
        // The thumbnails are requested at 3:4, 50 dp high.
        var thumbnailWidth = 50.dip2Pix() * 3 / 4
        val thumbnailHeight = 50.dip2Pix()

        // The placeholders exist before extraction starts, so frame callbacks can write into them
        // by position.
        for(i in 0 until maxFrameCount) {
            thumbList.add(VideoCutThumbnail(null, true))
        }

        EditRepo.extractFrames(anchor.context, itemList, maxFrameCount, thumbnailWidth, thumbnailHeight,
                object : OnFrameLoadListener {
                    override fun onFrameLoad(position: Int, bitmap: Bitmap) {
                        // The bitmap goes into the existing entry, and only that item is
                        // refreshed.
                        thumbList[position].thumb = bitmap
                        thumbAdapter?.notifyItemChanged(position)
                    }

                    override fun onFrameLoadAll() {
                    }

                    override fun onLoadErr() {
                        anchor.context.toast(anchor.context.getString(R.string.frame_err))
                        // The dismissal also triggers dismissAction through the dismiss listener.
                        dismiss()
                    }
                })
    }

    /**
     * clippedVideoList must not be empty, because first() and last() throw on an empty list.
     */
    private fun computeCutBounds() {
        val originalIndex = originalVideoList.indexOfFirst {
            it.path == clippedVideoList.first().path
        }
        // The start offset is the durations of the originals before the clip whose path matches
        // the first clipped item, plus that item's startTime.
        val preTime = originalVideoList.subList(0, originalIndex).map { it.duration }.fold(0) { pre, next -> pre + next.toInt() } + 0
        val startTime = preTime + clippedVideoList.first().startTime.toInt()


        val originalReverseIndex = originalVideoList.indexOfLast {
            it.path == clippedVideoList.last().path
        }
        // The end is the total minus the originals after the last matching clip, minus the tail
        // cut from that clip. Originals of 10000, 20000 and 5000 ms, with the last clipped item in
        // the second clip at start 3000 and duration 12000, give 35000 − 5000 − 5000 = 25000.
        val lastTime = originalVideoList.fold(0) { pre, next ->
            pre + next.duration.toInt()
        } - originalVideoList.subList(originalReverseIndex + 1, originalVideoList.size).fold(0) { pre, next ->
            pre + next.duration.toInt()
        } - (originalVideoList[originalReverseIndex].duration - clippedVideoList.last().startTime - clippedVideoList.last().duration).toInt()

        // Bar positions are percentages of totalDuration, or of 60000 ms from one minute up.
        // Example: 13000 of 35000 ms gives about 37.1.
        val windowDuration = if (totalDuration < 60000) totalDuration else 60000f
        startBarPos = ((startTime * 100f) / windowDuration)
        endBarPos = ((lastTime * 100f) / windowDuration)

    }

    /**
     * Lets the owner push playback progress into the timeline view.
     */
    fun setSeekBarProgress(progress: Float) {
        rootLayout.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setSeekProgress(progress)
    }

    /**
     * The scroll listener calls this to keep the timeline view in step with the strip offset.
     */
    fun setThumbnailScrollDistance(distance: Int) {
        rootLayout.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setScrollDistance(distance)
    }

    companion object {
        /**
         * This is how many thumbnails fit across the visible width, which sets itemWidth.
         */
        const val SHOWN_THUMBNAIL_NUM = 8
    }

    /**
     * Receives the callbacks from the timeline view and the strip. onViewSizeConfirmed gets the
     * whole strip's pixel width, the visible width and the current scroll offset.
     */
    interface ControlListener {
        /**
         * 预操作，一般为了暂停
         */
        fun onPreControl()

        /**
         * 视频进度更新时，包括拖动前的进度和拖动过程中的进度
         */
        fun onProgressUpdated(progress: Float)

        /**
         * 剪切条拖动结束
         */
        fun onCutBarConfirmed(start: Float, end: Float)

        /**
         * 缩略图滚动后，可视区域计算完毕
         */
        fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int)

        /**
         * 恢复视频播放
         */
        fun onPostControl()
    }
}
