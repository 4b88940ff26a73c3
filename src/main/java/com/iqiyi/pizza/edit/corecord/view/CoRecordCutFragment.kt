/*
 * Lets the user trim the clip currently selected in a CoRecordViewModel. The clip's edit model is
 * copied and shown as a horizontally scrolling strip of thumbnails under a VideoCutLayout with
 * start and end bars, and it is played through a VideoEditor. Bar positions are kept as
 * percentages of the visible timeline width. applyCut combines them with the scroll offset,
 * converts them to milliseconds, restricts playback to that span and updates the copied model.
 * CutLayoutListener and VideoPlaybackListener write back into this fragment's fields, so those
 * fields are the state the three classes share. onViewCreated must compute the timeline metrics
 * before building the views, and the copy reaches the view model only when the confirm button is
 * pressed.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.corecord.CoRecordViewModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.videoedit.VideoEditor

import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.iqiyi.pizza.ext.requireView

class CoRecordCutFragment : Fragment(), View.OnClickListener {

    companion object FragmentFactory {
        /**
         * Dependencies are assigned directly to the new instance rather than passed as arguments.
         * controller must be set before the view is created, because initTimelineMetrics reads the
         * selected item from it.
         */
        fun newInstance(viewController: CoRecordViewModel, action: CloseListener, editorPlayController: VideoEditor): CoRecordCutFragment {
            return CoRecordCutFragment().apply {
                controller = viewController
                closeListener = action
                playController = editorPlayController
            }
        }
    }

    /**
     * Called when the user leaves the cut screen, either by closing it or by confirming.
     */
    fun interface CloseListener {

        fun onFinished()
    }

    /**
     * Receives playback and trim events. The fragment's instance is a VideoPlaybackListener,
     * created in onCreate and called by CutLayoutListener and setupCutLayout.
     */
    internal interface CoRecordCutListener {

        fun onPlaybackPaused()

        fun onPlaybackResumed()

        fun onProgressChanged(progress: Float)

        fun onCutBarConfirmed(start: Float, end: Float)

        fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int)
    }

    internal var controller: CoRecordViewModel? = null

    internal var cutListener: CoRecordCutListener? = null

    internal var closeListener: CloseListener? = null

    /**
     * Copy of the selected clip's edit model. Cut changes are written here and are handed to the
     * controller only on confirm.
     */
    private var editModel: VideoEditModel? = null

    internal var playController: VideoEditor? = null

    internal var thumbCount: Int = 0

    internal var thumbWidth: Int = 0

    /**
     * Full pixel width of the timeline for the whole clip; it equals timelineWidth for clips up to
     * one minute.
     */
    private var contentWidth: Int = 0

    private var percentScale: Float = 0f

    internal var thumbAdapter: ItemListAdapter<VideoCutThumbnail>? = null

    /**
     * The adapter displays this same list object, so edits to its items appear after a notify
     * call.
     */
    internal var thumbnails: MutableList<VideoCutThumbnail> = ArrayList()

    private var paddingLeft: Int = 0

    private var paddingRight: Int = 0

    /**
     * Visible timeline width in pixels: the screen width minus the thumbnail list's left and right
     * padding.
     */
    internal var timelineWidth: Int = 0

    internal var durationMs: Int = 0

    /**
     * Start and end bar positions as percentages of the visible timeline width, updated while the
     * bars are dragged.
     */
    internal var startPos: Float = 0f

    internal var endPos: Float = 100f

    internal var playProgress: Float = 0f

    /**
     * Pixel offset of the timeline scroll, added to the bar positions in applyCut and
     * updateThumbnailRange. It is reset to 0 whenever the views are set up.
     */
    internal var scrollDistance: Int = 0

    /**
     * Time of the last player update from VideoPlaybackListener.onProgressChanged, used to
     * throttle those updates to one per 100 ms.
     */
    internal var lastProgressTime: Long = System.currentTimeMillis()

    /**
     * Cleared by VideoPlaybackListener while the user touches the cut layout, and set again when
     * the touch ends.
     */
    internal var visible: Boolean = true

    private fun createCutListener(): CoRecordCutListener {
        return VideoPlaybackListener(this)
    }

    /**
     * Needs an item at selectedIndex. If controller is null, editModel stays null and durationMs
     * stays 0, which falls into the eight-thumbnail layout.
     */
    private fun initTimelineMetrics() {
        controller?.run {
            editModel = items[selectedIndex].videoEditModel?.copy()
        }
        editModel?.run {
            durationMs = (stopTime - startTime).toInt()
        }
        paddingLeft = requireView().findViewById<RecyclerView>(ViewIds.rv_thumbnails).paddingLeft
        paddingRight = requireView().findViewById<RecyclerView>(ViewIds.rv_thumbnails).paddingRight
        timelineWidth = DisplayUtils.getScreenWidth(context) - paddingLeft - paddingRight

        // Clips longer than a minute get a timeline wider than the screen, split into thumbnails of about an eighth of the visible width
        if(durationMs > 60_000) {
            // For an 800 px visible timeline and a 90 000 ms clip, contentWidth is 1200 px, and
            // the ceiling division gives 12 thumbnails of 100 px each.
            contentWidth = (durationMs.toFloat() / 60_000 * timelineWidth).toInt()
            thumbCount = (contentWidth + timelineWidth / 8 - 1) / (timelineWidth / 8)
            thumbWidth = (contentWidth.toFloat() / thumbCount).toInt()
        } else {
            // Clips of a minute or less fit exactly into the visible width with eight thumbnails.
            thumbCount = 8
            thumbWidth = timelineWidth / thumbCount
            contentWidth = timelineWidth
        }
    }

    /**
     * Order matters here. scrollDistance is reset before setupCutLayout runs, because placing the
     * bars there triggers applyCut, which adds the scroll offset to the bar positions.
     */
    private fun setupViews() {
        scrollDistance = 0
        requireView().findViewById<ImageView>(ViewIds.iv_edit_close).setOnClickListener(this)
        requireView().findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline).removeAllViews()
        setupCutLayout(requireView().findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline))
        requireView().findViewById<ImageView>(ViewIds.iv_edit_confirm).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.co_record_cut_delete).setOnClickListener(this)

        editModel?.path?.let {
            // Uses the frame at 1000 ms of the clip as its icon.
            requireView().findViewById<ImageView>(ViewIds.iv_edit_icon).setImageBitmap(VideoThumbnails.instance.getFrameBitmap(it, 1000L))
        }
        // Each thumbnail is sized to thumbWidth, so the strip spans about contentWidth. Thumbnails
        // outside the cut range show a mask.
        thumbAdapter = ItemListAdapter(R.layout.item_video_cut_thumbnail, thumbnails) { itemView, thumbItem, _ ->
            itemView.findViewById<ImageView>(ViewIds.iv_thumbnail).layoutParams.apply {
                width = thumbWidth
                itemView.findViewById<ImageView>(ViewIds.iv_thumbnail).layoutParams = this
            }
            itemView.findViewById<ImageView>(ViewIds.iv_thumbnail).loadImage(thumbItem.thumb)

            itemView.findViewById<ImageView>(ViewIds.iv_thumbnail_mask).setVisibleOrInvisible(!thumbItem.inRange)
        }

        val thumbListLM = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        requireView().findViewById<RecyclerView>(ViewIds.rv_thumbnails).run {
            layoutManager = thumbListLM
            adapter = thumbAdapter
        }

        // Placeholder items are added synchronously, so thumbnails already holds thumbCount items
        // when updateThumbnailRange runs below.
        editModel?.let { loadThumbnails(listOf(it), thumbCount) }

        requireView().findViewById<RecyclerView>(ViewIds.rv_thumbnails).run {
            clearOnScrollListeners()
            addOnScrollListener(ThumbnailScrollListener(this@CoRecordCutFragment))
        }

        updateThumbnailRange(startPos, endPos)

        // Reports the total strip width, the visible width and a zero scroll offset; the listener
        // only logs them.
        cutListener?.onViewSizeConfirmed(thumbWidth * thumbCount, timelineWidth, 0)

        editModel?.run {
            updateDurationText((cutEnd - cutStart).toInt())
        }
    }

    /**
     * Stops and re-prepares the player, loads the clip from startTime to stopTime and starts
     * playback. A null path is passed as an empty string.
     */
    private fun restorePlayer() {
        playController?.run {
            stop()
            prepare()
            editModel?.run {
                addMaterial(
                    path.orEmpty(),
                    0,
                    -1,
                    startTime.toInt(),
                    stopTime.toInt()
                )
            }
            start()
        }
    }

    /**
     * Converts the bar percentages into a clip-relative time span. Example: timelineWidth 800,
     * contentWidth 1200, duration 90 000 ms, scroll 200 and bars at 25 and 75. The start pixel 400
     * maps to 30 000 ms and the 400 px bar to 30 000 ms, so the output span is 30 000 to 60 000
     * ms.
     */
    internal fun applyCut() {
        LogFacade.editInfo("CoRecordCutFragment", "onVideoCut: startPos: $startPos, endPos: $endPos, scrollDistance: $scrollDistance")
        val scroll = scrollDistance.toFloat()
        val start = startPos
        val end = endPos
        val totalWidth = timelineWidth.toFloat()
        val duration = durationMs.toFloat()
        val barWidth = (end - start) / 100f * totalWidth
        // Map the bar positions on the scrolled timeline to milliseconds of the clip
        val cutStartMs = (scroll + start / 100f * totalWidth) / contentWidth * duration
        val cutLengthMs = barWidth / contentWidth * duration
        val cutStopMs = cutStartMs + cutLengthMs
        playController?.stop()
        playController?.setOutputClipTimeSpan(cutStartMs.toInt(), cutStopMs.toInt())

        // The player span is relative to the clip, while the model's cut bounds are offset by
        // startTime.
        editModel?.run {
            cutStart = startTime + cutStartMs.toLong()
            cutEnd = cutStart + cutLengthMs.toLong()
        }
        playController?.start()
    }

    /**
     * Close leaves without saving. Confirm hands the edited copy to the controller and closes, but
     * only when editModel exists. Delete asks for confirmation first and does not close the screen
     * itself.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_edit_close -> {
                PingbackReporter.reportEditOvideo("cancel")
                closeListener?.onFinished()
            }

            R.id.iv_edit_confirm -> {
                PingbackReporter.reportEditOvideo("complete")
                editModel?.run {
                    controller?.replaceSelected(context!!, this)
                    closeListener?.onFinished()
                }
            }

            R.id.co_record_cut_delete -> {
                PingbackReporter.reportEditOvideo("delete_vedio")
                context?.run {
                    DialogFactory(this).showConfirmDialog(
                        title = getString(R.string.corecord_video_delete_title),
                        okText = getString(R.string.common_confirm),
                        cancelText = getString(R.string.common_cancel),
                        okClick = {
                            controller?.deleteSelected(this)
                        }, cancelClick = {
                        }
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cutListener = createCutListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_corecord_cut, container, false)
    }

    override fun onResume() {
        super.onResume()
        trackVisibility(isVisible && userVisibleHint)
    }

    /**
     * Order matters: setupViews relies on the thumbCount, thumbWidth and contentWidth that
     * initTimelineMetrics computes, and the player is restored last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTimelineMetrics()
        setupViews()
        restorePlayer()
    }

    /**
     * Page statistics are reported from here for a resumed page and from onResume for the current
     * page, so each display is reported once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackVisibility(isVisibleToUser && isResumed)
    }

    private fun trackVisibility(visible: Boolean) {
        if (visible) {
            PageStatisticReporter.reportEditOVideo()
            DisplayBlockReporter.reportEditOvideo()
        }
    }

    /**
     * value is a player time in ms, converted to a percentage of the player's duration; for
     * example, 1500 of 6000 ms gives 25. Nothing happens while the duration is missing or not
     * positive.
     */
    fun seekToPosition(value: Int) {
        val duration = playController?.getDuration() ?: 0
        if (duration <= 0) {
            return
        }
        val progress = value.toFloat() / duration * 100

        view?.findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline)?.setSeekProgress(progress)
    }

    /**
     * Needs the view to exist, unlike seekToPosition, which does nothing without one.
     */
    fun syncScrollDistance(distance: Int) {
        requireView().findViewById<VideoCutLayout>(ViewIds.vcl_cut_timeline).scrollDistance = distance
    }

    internal fun updateDurationText(ms: Int) {
        context?.let {
            // Truncates to whole seconds plus one digit of tenths, so 2345 ms shows as 2.3.
            val sec = (ms.toFloat() / 1000).toInt()
            val tenths = ms % 1000 / 100
            // Durations under one second are shown as one second
            val durationStr = (if (sec <= 0) 1.0f else tenths.toFloat() / 10 + sec).toString()
            requireView().findViewById<TextView>(ViewIds.co_record_cut_duration).text = String.format(it.getString(R.string.corecord_video_cut_duration), durationStr)
        }
    }

    /**
     * Moves the bars to the model's existing cut, converting milliseconds into percent of the
     * visible width. For a clip longer than a minute the end can exceed 100: a full 90 000 ms cut
     * with contentWidth 1200 and timelineWidth 800 gives 150.
     */
    private fun setupCutLayout(cutLayout: VideoCutLayout) {
        cutLayout.run {
            minVideoSecond = 1

            editModel?.run {
                setVideoData(mutableListOf(this), false)
                val duration = stopTime - startTime
                if (duration > 0) {
                    val cursorStart = ((cutStart - startTime).toFloat() / duration.toFloat()) * contentWidth / timelineWidth * 100
                    val cursorEnd = ((cutEnd - startTime).toFloat() / duration.toFloat()) * contentWidth / timelineWidth * 100
                    setStartBarPos(cursorStart)
                    setEndBarPos(cursorEnd)
                    startPos = cursorStart
                    endPos = cursorEnd
                    // Confirming the bars right away runs applyCut, which derives cutStart and
                    // cutEnd again from these positions.
                    cutListener?.onCutBarConfirmed(cursorStart, cursorEnd)
                }
            }

            controlListener = CutLayoutListener(this@CoRecordCutFragment)
        }
    }

    /**
     * Masks thumbnails outside the bars. With thumbWidth 100, 12 thumbnails, scroll 200,
     * timelineWidth 800 and bars at 25 and 75, the start index is 4 and the end index is 9, so
     * thumbnails 4 to 8 stay in range.
     */
    internal fun updateThumbnailRange(start: Float, end: Float) {
        val startThumbIndex = (((scrollDistance + timelineWidth * start / 100) / (thumbWidth * thumbCount)) * thumbCount.toFloat()).toInt()
        val endThumbIndex = (((scrollDistance + timelineWidth * end / 100) / (thumbWidth * thumbCount)) * thumbCount.toFloat()).toInt() + 1
        repeat(thumbnails.size) {
            thumbnails[it].inRange = true
        }
        repeat(startThumbIndex) {
            if (it < thumbnails.size) {
                thumbnails[it].inRange = false
            }
        }
        // If the end index lies past the list, the count is negative and repeat does nothing.
        repeat(thumbnails.size - endThumbIndex) {
            thumbnails[it + endThumbIndex].inRange = false
        }
        // The adapter refresh is posted to the list's message queue instead of running inside this
        // call.
        requireView().findViewById<RecyclerView>(ViewIds.rv_thumbnails).post {
            thumbAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fills thumbnails with count empty, in-range placeholders so the strip has its full length at
     * once. It then starts generating images 50 dp high and three quarters of that wide, reporting
     * to a ThumbnailListener.
     */
    private fun loadThumbnails(
        mediaSources: List<VideoEditModel>,
        count: Int
    ) {
        val totalDuration = mediaSources.sumOf { it.duration.toDouble() }
        percentScale = 100f * TimeUnit.SECONDS.toMillis(3).toFloat() / totalDuration.toFloat()
        thumbnails.clear()
        repeat(count) {
            thumbnails.add(VideoCutThumbnail(null, inRange = true))
        }
        VideoThumbnails.instance.generateVideoThumbnails(
            context = AppContext.sharedInstance,
            videoList = mediaSources,
            count = count,
            width = dpToPxInt(50) * 3 / 4,
            height = dpToPxInt(50),
            listener = ThumbnailListener(this)
        )
    }
}
