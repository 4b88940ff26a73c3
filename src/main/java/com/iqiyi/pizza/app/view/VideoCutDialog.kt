/*
 * Presents a half-screen dialog for picking a cut range, with a horizontal RecyclerView of
 * thumbnails under a VideoCutLayout that draws the start bar, end bar and seek marker. Bar and
 * seek positions are percentages from 0 to 100 of the summed duration of originalVideoList, while
 * the scroll offset is in pixels. ScrollListener and VideoCutListener write the shared internal
 * fields, then call updateRange, scrollTimeline or refreshDuration and forward the changes to
 * VideoCutCallback. The initializer sets the widths before it creates the adapter, and it adds the
 * placeholders before it computes and masks the initial range.
 */
package com.iqiyi.pizza.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setVisibleOrGone
import java.util.concurrent.TimeUnit

/**
 * Dialog for choosing the cut range of the edited videos on a thumbnail timeline.
 */
@SuppressLint("InflateParams")
internal class VideoCutDialog(
        context: Context,
        private val originalVideoList: List<VideoEditModel>,
        private val clippedVideoList: List<VideoEditModel>,
        internal val anchor: View,
        internal val callback: VideoCutCallback?,
        private val uploadMode: Boolean,
        internal val thumbnailCount: Int,
        onConfirm: ((View) -> Unit)?,
        onDismiss: (() -> Unit)?
) : HalfScreenDialog(context) {

    /**
     * Receives the seek, range and scroll changes made in this dialog.
     */
    internal interface VideoCutCallback {
        /**
         * When the seek bar reaches [position], triggered by selecting cut range and
         * scrolling timeline.
         */
        fun onSeekChanged(position: Float)
        fun onRangeConfirmed(start: Float, end: Float)
        fun onScrolled(scrollRange: Int, viewWidth: Int, scrollOffset: Int)
        fun onDragStarted()
        fun onDragEnded()
    }

    companion object

    private val rootLayout: View

    /**
     * Cumulative horizontal scroll of the thumbnail list in pixels, summed from onScrolled deltas.
     */
    internal var scrollOffset = 0
    /**
     * Start and end bars are percentages of totalDuration; computeBarPositions replaces these
     * defaults during initialization.
     */
    internal var startBarPos = 0F
    internal var endBarPos = 100F
    /**
     * Seek position as a percentage of the full thumbnail content, clamped to 0..100 by
     * VideoCutListener.
     */
    internal var seekPosition = 0F
    private var thumbnailScale = 0F
    /**
     * Backs the adapter directly, so in-place changes to inRange appear once notifyDataSetChanged
     * runs.
     */
    internal val thumbnails = mutableListOf<VideoCutThumbnail>()

    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    /**
     * Visible timeline width in pixels: the screen width minus the thumbnail list's left and right
     * padding.
     */
    internal var timelineWidth: Int = 0
    internal var thumbnailWidth = 0
    /**
     * Sum of all original durations, which showDuration and the drag-end scale treat as
     * milliseconds.
     */
    internal var totalDuration = 0F
    internal var thumbnailAdapter: ItemListAdapter<VideoCutThumbnail>? = null

    init {
        val container = FrameLayout(context)
        rootLayout = LayoutInflater.from(context).inflate(R.layout.popup_video_edit_cut, container, false)
        container.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))

        setContentView(rootLayout)
        setCanceledOnTouchOutside(false)
        setOnDismissListener(DismissCallbackListener2(onDismiss))

        val trimControlLayout = rootLayout.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline)
        bindTimeline(trimControlLayout)

        rootLayout.findViewById<ImageButton>(ViewIds.ib_cut_confirm)
                .setOnClickListener(ViewClickListener(onConfirm))
        rootLayout.findViewById<ImageButton>(ViewIds.ib_cut_cancel)
                .setOnClickListener(DismissThenCallbackListener(this, null))

        rootLayout.findViewById<TextView>(ViewIds.tv_cut_title).text = anchor.context.getString(
                if (uploadMode) R.string.edit_popup_upload_title
                else R.string.edit_popup_cut_title)
        rootLayout.findViewById<TextView>(ViewIds.vcl_cut_duration).setVisibleOrGone(uploadMode)

        paddingLeft = rootLayout.findViewById<RecyclerView>(ViewIds.rv_thumbnails).paddingLeft
        paddingRight = rootLayout.findViewById<RecyclerView>(ViewIds.rv_thumbnails).paddingRight
        // Example: a 1080 px screen with 60 px padding on each side gives a 960 px timeline and
        // 120 px thumbnails.
        timelineWidth = DisplayUtils.getScreenWidth(anchor.context) - paddingLeft - paddingRight
        thumbnailWidth = timelineWidth / 8
        totalDuration = originalVideoList.sumByDouble { it.duration.toDouble() }.toFloat()
        // The binder reads thumbnailWidth, so the widths must be set before any item is bound.
        thumbnailAdapter = ItemListAdapter(R.layout.item_video_cut_thumbnail, thumbnails, ThumbnailBinder(this))

        val layoutManager = LinearLayoutManager(anchor.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rootLayout.findViewById<RecyclerView>(ViewIds.rv_thumbnails).apply {
            setLayoutManager(layoutManager)
            setAdapter(thumbnailAdapter)
        }
        // Placeholders must exist before updateThumbnailRange runs, because it only marks items
        // already in the list.
        loadThumbnails(originalVideoList,  thumbnailCount)
        // Needs totalDuration, because both bar positions divide by it.
        computeBarPositions()
        rootLayout.findViewById<RecyclerView>(ViewIds.rv_thumbnails).addOnScrollListener(ScrollListener(this))

        // Reports the initial state with offset 0, since no scroll event has happened yet.
        callback?.onScrolled(thumbnailWidth * thumbnailCount, timelineWidth, 0)
        showDuration(totalDuration)
        rootLayout.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline).setStartBarPos(startBarPos)
        rootLayout.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline).setEndBarPos(endBarPos)
        updateThumbnailRange(startBarPos, endBarPos)
    }

    /**
     * After the base dialog is created, this makes the bottom-sheet container transparent and
     * keeps dimming at zero, matching applyTransparentStyle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.findViewById<View>(R.id.design_bottom_sheet)
                .setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
        window.attributes = window.attributes.apply {
            dimAmount = 0F
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Shows the selected length: any duration of 60000 or more displays as 1 min, and shorter ones
     * as whole seconds, so 15999 becomes 15 s because toInt truncates.
     */
    private fun showDuration(duration: Float) {
        if (duration >= 60000) {
            rootLayout.findViewById<TextView>(ViewIds.vcl_cut_duration).text = String.format(anchor.context.getString(R.string.camera_time_selected), "1")+"min"
        } else {
            rootLayout.findViewById<TextView>(ViewIds.vcl_cut_duration).text = String.format(anchor.context.getString(R.string.camera_time_selected), (duration / 1000).toInt())+"s"
        }
    }

    /**
     * Converts the clip boundaries into bar percentages. The start is the summed durations of
     * original videos before the first clipped video, plus that clip's startTime. The end is the
     * total, minus the videos after the last clipped video, minus the part of that video beyond
     * startTime plus duration. Example: originals of 10000 and 20000, with clips A from 2000 and B
     * from 0 lasting 15000, give 2000 and 25000, or about 6.67 and 83.33. clippedVideoList must be
     * non-empty, and its paths must appear in originalVideoList.
     */
    private fun computeBarPositions() {
        val startPoint = clippedVideoList.first()
        val startVideoIndex = originalVideoList.indexOfFirst { it.path == startPoint.path }
        val startSum = originalVideoList
                .subList(0, startVideoIndex)
                .sumBy { it.duration.toInt() } + 0 +
                startPoint.startTime.toInt()

        val endPoint = clippedVideoList.last()
        val endVideoIndex = originalVideoList.indexOfLast { it.path == endPoint.path }
        val endSum = originalVideoList.sumBy { it.duration.toInt() } -
                originalVideoList
                        .subList(endVideoIndex + 1, originalVideoList.size)
                        .sumBy { it.duration.toInt() } -
                (originalVideoList[endVideoIndex].duration - endPoint.startTime - endPoint.duration).toInt()

        startBarPos = startSum.toFloat() * 100F / totalDuration
        endBarPos = endSum.toFloat() * 100 / totalDuration
    }

    /**
     * Fills the list with count placeholders that have no image and are in range, so the adapter
     * has every position at once. It then asks VideoThumbnails for count images 50 dp high and
     * three quarters as wide, delivered to CutThumbnailCallback. thumbnailScale becomes the
     * percentage of total duration that three seconds covers, for example 10 for 30000 ms.
     */
    private fun loadThumbnails(videos: List<VideoEditModel>, count: Int) {
        thumbnailScale = TimeUnit.SECONDS.toMillis(3).toFloat() * 100F / videos.sumByDouble { it.duration.toDouble() }.toFloat()
        for (i in 0 until count) {
            thumbnails.add(VideoCutThumbnail(null, true))
        }
        VideoThumbnails.generateVideoThumbnails(
                anchor.context,
                videos,
                count,
                50.dpToPxInt() * 3 / 4,
                50.dpToPxInt(),
                CutThumbnailCallback(this))
    }

    /**
     * Adopt [VideoCutLayout.TrimControlListener] to receive callback of trimming controls on
     * this timeline.
     */
    private fun bindTimeline(trimControlLayout: VideoCutLayout) {
        trimControlLayout.apply {
            setVideoData(originalVideoList, uploadMode)
            // VideoCutListener turns bar and seek gestures into writes to this dialog's shared
            // fields.
            controlListener = VideoCutListener(this@VideoCutDialog)
        }
    }

    /**
     * Shifts the trim layout by the same pixel offset as the thumbnail list, so the overlay stays
     * aligned with the thumbnails.
     */
    fun scrollTimeline(scrollDistance: Int) {
        rootLayout.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline).scrollDistance = scrollDistance
    }

    fun seekTo(position: Float) = rootLayout.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline)
            .setSeekProgress(position)

    internal fun refreshDuration(duration: Float) = showDuration(duration)

    /**
     * Entry point for the listeners, since updateThumbnailRange is private.
     */
    internal fun updateRange(from: Float, to: Float) = updateThumbnailRange(from, to)

    /**
     * Maps bar percentages to thumbnail indices; dividing by the content width and multiplying by
     * thumbnailCount reduces to pixel position over thumbnailWidth. Example: offset 240, a 960 px
     * timeline, 120 px thumbnails, from 25 and to 75 give start index 4 and end index 9, so items
     * 0 to 3 and 9 onward are masked.
     */
    private fun updateThumbnailRange(from: Float, to: Float) {
        val startIndex = ((scrollOffset + from * timelineWidth / 100F) / (thumbnailWidth * thumbnailCount) * thumbnailCount).toInt()
        val endIndex = ((scrollOffset + to * timelineWidth / 100F) / (thumbnailWidth * thumbnailCount) * thumbnailCount).toInt() + 1

        // Every item is reset to in range first, so masks from an earlier range clear. The start
        // loop checks the size because the start index can pass the end of the list; when the end
        // index passes it, the end loop simply does nothing.
        for (i in 0 until thumbnails.size) {
            thumbnails[i].inRange = true
        }
        for (i in 0 until startIndex) {
            if (i < thumbnails.size) {
                thumbnails[i].inRange = false
            }
        }
        for (i in endIndex until thumbnails.size) {
            thumbnails[i].inRange = false
        }
        // Rebinds every item, so ThumbnailBinder redraws the masks.
        thumbnailAdapter?.notifyDataSetChanged()
    }
}
