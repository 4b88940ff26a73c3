/*
 * Drives a multi-clip video trim screen as a dialog fragment: a thumbnail strip, a selection bar
 * over it, a clip list and a speed picker, all backed by a shared MultiCutViewController. initData
 * turns the total duration and screen width into timeline geometry, bindViews wires views and
 * thumbnails to that geometry, and applyEditorSegments rebuilds the VideoEditor's material list
 * from the controller's clips. Selection start and end are percentages (0–100) of the visible
 * timeline width, offset by the horizontal scroll distance in pixels. onVideoCut converts them
 * into a millisecond span, and updateSeekPosition maps the player position back onto the bar and
 * the highlighted clip. initData must run before observeViewModel and bindViews, because it
 * resolves the controller and the widths they read.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.CutLocalVideoViewModel
import com.iqiyi.pizza.edit.videocut.MultiCutViewController
import com.iqiyi.pizza.log.LogFacade as AppLog
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.statistics.DisplayBlockReporter as PageStatistics
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.ext.color as getColorCompat
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.playSpeedLevel
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showFormattedToast
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.videoedit.VideoEditor
import kotlinx.android.synthetic.main.dialog_multi_video_cut.*

class MultiVideoCutDialog: DialogFragment(), View.OnClickListener {

    internal var timelineListener: TimelineListener? = null

    // Either injected by Factory.create or resolved lazily in initData from the activity's view
    // models.
    internal lateinit var viewController: MultiCutViewController

    internal var actionListener: ActionListener? = null

    internal var editorPlayer: VideoEditor? = null

    internal var thumbnailCount = 0

    // Total duration of the selection in milliseconds, from viewController.getTotalDuration().
    internal var totalDuration = 0

    // Horizontal scroll of the thumbnail strip in pixels; bindViews resets it to 0.
    var scrollDistance = 0

    internal var timelineWidth = 0

    internal var thumbnailWidth = 0

    // Full pixel width of the thumbnail strip: equal to timelineWidth up to one minute, wider
    // beyond it.
    private var timelineContentWidth = 0

    internal var thumbnailAdapter: ItemListAdapter<VideoCutThumbnail>? = null

    internal var thumbnails: MutableList<VideoCutThumbnail> = mutableListOf()

    internal var videoAdapter: VideoEditAdapter? = null

    private var paddingLeft = 0

    private var paddingRight = 0

    // Selection bounds as percentages of timelineWidth, not of the whole content.
    internal var startPos: Float = 0.0F

    internal var endPos: Float = 100.0F

    var seekProgress = 0.0F

    internal var openTime = System.currentTimeMillis()

    var isSingleVideo = false

    var speedLevel = 0

    var pendingRefresh = true

    private fun createTimelineListener(): TimelineListener = PlayerControlListener(this)

    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so observers stop with it; viewController must
        // already be initialized, which initData ensures.
        viewController.editStateLiveData.observe(this, SpeedLevelObserver(this))
        viewController.videoListLiveData.observe(this, EditModelObserver)
        viewController.multiSpeedLiveData.observe(this, SeekBarRefreshObserver(this))
        viewController.singleSpeedLiveData.observe(this, ProgressRefreshObserver(this))
    }

    internal fun isOverOneMinute(): Boolean {
        // Strictly greater: exactly 60000 ms does not count as over a minute.
        return totalDuration > 60 * 1000
    }

    // Example: timelineWidth 1000, timelineContentWidth 2000, totalDuration 120000, scrollDistance
    // 500, startPos 10, endPos 60 gives start (500+100)/2000*120000 = 36000 ms and length
    // 500/2000*120000 = 30000 ms, so the span is 36000–66000. The math is float, so a zero content
    // width yields NaN or infinity instead of an exception.
    internal fun onVideoCut() {
        AppLog.editInfo("MultiVideoCutDialog", "onVideoCut: startPos: $startPos, endPos: $endPos, scrollDistance: $scrollDistance")
        // Playback is stopped before the span changes and restarted only after the controller or
        // listener has been told.
        editorPlayer?.stop()

        if (isSingleVideo) {

            val startTime = (scrollDistance + startPos / 100F * timelineWidth) / timelineContentWidth * totalDuration
            val selectedDuration = (endPos - startPos) / 100F * timelineWidth / timelineContentWidth * totalDuration

            val finalStartTime = startTime
            val finalEndTime = startTime + selectedDuration

            editorPlayer?.setOutputClipTimeSpan(finalStartTime.toInt(), finalEndTime.toInt())
            // Only the single-video branch records the cut in the controller; the multi branch
            // leaves it to onMultiCut.
            viewController.applySingleCut(finalStartTime.toInt(), finalEndTime.toInt())

        } else {
            val startTime = (scrollDistance + startPos / 100F * timelineWidth) / timelineContentWidth * totalDuration
            val selectedDuration = (endPos - startPos) / 100F * timelineWidth / timelineContentWidth * totalDuration

            val finalStartTime = startTime
            val finalEndTime = startTime + selectedDuration

            editorPlayer?.setOutputClipTimeSpan(finalStartTime.toInt(), finalEndTime.toInt())
            actionListener?.onMultiCut()
        }

        editorPlayer?.start()
    }


    private fun showDeleteConfirm() {
        // Uses the dialog's context, so this only works while the dialog exists.
        val context: Context = dialog.context

        DialogFactory(context).showConfirmDialog(getString(R.string.video_delete_title),
                getString(R.string.common_confirm), getString(R.string.common_cancel),
                PlaybackResetAction(this), NoOpAction)
    }


    // Rebuilds the whole editor timeline: stop, prepare, add every material, clear the clip span
    // and play.
    private fun applyEditorSegments() {

        editorPlayer?.apply {
            stop()
            prepare()
            if (isSingleVideo) {
                addMaterial(viewController.singleEditModel.path ?: "", 0, totalDuration, 0, -1)
            } else {
                // Running end time of the timeline; each clip adds its trimmed length divided by
                // its own speed and by the global multiSpeed. Example: a 10000 ms clip at speed 2
                // with multiSpeed 1 adds 5000, then a 6000 ms clip at speed 1 brings it to 11000.
                var duration = 0
                viewController.videoList.forEach {
                    duration += ((it.stopTime - it.startTime).toFloat() / it.playSpeed / viewController.multiSpeed).toInt()
                    addMaterial(it.path ?: "", -1, duration, it.startTime.toInt(), it.stopTime.toInt())
                }
            }
            // Clears any span set earlier by onVideoCut so the rebuilt timeline plays in full.
            setOutputClipTimeSpan(0, -1)
            start()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_cut_speed -> {
                // The speed button toggles the widget; reporting and level sync happen only when
                // it is being opened.
                var pop = speed_level_widget.visibility == View.VISIBLE
                speed_level_widget.setVisibleOrGone(!pop)
                if (!pop) if (isSingleVideo) {
                    PingbackReporter.reportEditVideo("speed")
                    val speedLevel = viewController.singleEditModel.playSpeedLevel()
                    speed_level_widget.setSpeedLevel(speedLevel)
                } else {
                    PingbackReporter.reportEditVideos("speed")
                    speed_level_widget.setSpeedLevel(viewController.multiSpeedIndex)
                }
            }
            R.id.video_cut_back -> {
                actionListener?.onBack()
            }
            R.id.video_cut_confirm -> {
                // Same 3000 ms floor that bindViews uses to choose the disabled confirm icon.
                if (totalDuration < 3000) {
                    context?.showFormattedToast(R.string.total_length_limit)
                    return
                }
                actionListener?.onConfirm()
            }
            R.id.iv_single_close -> {
                PingbackReporter.reportEditVideo("cancel")
                viewController.backToMultiEdit()
                speed_level_widget.setVisibleOrGone(false)
            }
            R.id.iv_single_confirm -> {
                PingbackReporter.reportEditVideo("complete")
                viewController.confirmSingleEdit()
            }
            R.id.video_cut_delete -> {
                PingbackReporter.reportEditVideo("delete_vedio")
                showDeleteConfirm()
            }
            R.id.video_cut_main -> {
                actionListener?.onClick()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog with it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
        timelineListener = createTimelineListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity!! call throws if the fragment is not attached.
        return MultiBackKeyDialog(this, activity!!, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_multi_video_cut, container, false)
    }

    override fun onResume() {
        super.onResume()

        dialog?.let { currentDialog ->
            currentDialog.window?.let { window ->
                window.findViewById<View>(R.id.design_bottom_sheet)?.let {
                    // Clears the bottom-sheet container background so the layout's own background
                    // shows.
                    it.setBackgroundColor(dialog.context.getColorCompat(R.color.transparent))
                }
                val attributes = dialog?.window?.attributes
                if (attributes != null) {
                    attributes.dimAmount = 0.0f //取消背景蒙板
                }
                window.setAttributes(attributes);
                // The dim flag stays set while the amount above is zero, so nothing is visibly
                // dimmed.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initData resolves viewController and widths, which the observers and
        // bindViews both use.
        initData(false, 0)
        observeViewModel()
        bindViews(false, 0)

    }

    internal fun showDuration(ms: Int) {
        // Truncates to whole seconds: 59999 ms shows as 59.
        video_cut_duration.text = String.format(dialog.context.getString(R.string.video_cut_duration), (ms.toFloat()/1000).toInt())
    }

    // Takes the player position in ms within the current span and moves the seek marker
    // proportionally inside the selection. Example: startPos 10, endPos 60, duration 30000, ms
    // 15000 gives 10 + 0.5*50 = 35.
    fun updateSeekPosition(ms: Int) {
        val duration = editorPlayer?.getDuration() ?: 0
        if (duration <= 0) return

        setSeekProgress(startPos + ms.toFloat() / duration * (endPos - startPos))

        if (!isSingleVideo) {
            val currentDistance = scrollDistance + startPos / 100F * timelineWidth
            val currentOffset = currentDistance / timelineContentWidth * totalDuration
            // Adds the selection's start offset, so the lookup runs against the full concatenated
            // timeline.
            val currentTime = ms + currentOffset

            // Stays 0 when no clip's running end exceeds currentTime, for example past the last
            // clip.
            var playingIndex = 0
            var duration = 0
            run stopRun@{
                viewController.videoList.forEach {
                    // Same per-clip length formula as applyEditorSegments, so the indices line up
                    // with the player's materials.
                    duration += ((it.stopTime - it.startTime).toDouble() / it.playSpeed / viewController.multiSpeed).toInt()
                    if (duration > currentTime) {
                        // indexOf returns the first equal element, so duplicate clips resolve to
                        // the earliest one.
                        playingIndex = viewController.videoList.indexOf(it)
                        return@stopRun
                    }
                }
            }

            //播放之间发生变化 高亮
            if (videoAdapter?.selectedPosition != playingIndex) {
                videoAdapter?.selectedPosition = playingIndex
                videoAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun setScrollDistance3(distance: Int) {
        // Moves the timeline view only; the scrollDistance field is left unchanged.
        vcl_cut_timeline.scrollDistance = distance
    }

    private fun refreshViews(fromSingleEdit: Boolean, position: Int = 0) {
        // Recomputes geometry, then rebuilds the player, then rebinds views that depend on both.
        initData(fromSingleEdit, position)
        applyEditorSegments()
        bindViews(fromSingleEdit, position)
    }

    private fun bindViews(fromSingleEdit: Boolean, position: Int = 0) {
        scrollDistance = 0
        // The timeline is cleared before setupTimeline adds views again, so repeated binds do not
        // stack children.
        vcl_cut_timeline.removeAllViews()
        val lines = vcl_cut_timeline
        setupTimeline(lines, fromSingleEdit, position)
        video_cut_confirm.setOnClickListener(this)
        if (totalDuration >= 3000) {
            video_cut_confirm.setImageResource(R.mipmap.ic_edit_next_normal)
        } else {
            video_cut_confirm.setImageResource(R.mipmap.ic_edit_next_disabled)
        }
        video_cut_back.setOnClickListener(this)
        video_cut_speed.setOnClickListener(this)
        video_cut_main.setOnClickListener(this)
        video_cut_area.setOnClickListener(EmptyClickListener)
        if (fromSingleEdit) {
            video_cut_delete.setVisibleOrGone(true)
            video_cut_delete.setOnClickListener(this)
            video_cut_confirm.setVisibleOrGone(false)
        } else {
            video_cut_delete.setVisibleOrGone(false)
            video_cut_confirm.setVisibleOrGone(true)
            video_cut_confirm.setOnClickListener(this)
        }
        speed_level_widget.setOnLevelClickListener(SpeedLevelSelectionAction(this))

        // A new adapter is built on every bind around the shared thumbnails list that
        // loadThumbnails fills.
        thumbnailAdapter = ItemListAdapter(R.layout.item_video_cut_thumbnail, thumbnails, ThumbnailItemBinder(this))
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        rv_thumbnails.layoutManager = llm
        rv_thumbnails.adapter = thumbnailAdapter

        if (fromSingleEdit) {
            loadThumbnails(mutableListOf(viewController.singleEditModel), thumbnailCount)
        } else {
            loadThumbnails(viewController.videoList, thumbnailCount)
        }

        // Clearing first keeps repeated binds from stacking scroll listeners.
        rv_thumbnails.clearOnScrollListeners()
        rv_thumbnails.addOnScrollListener(CutScrollListener(this))

        updateThumbnailRange(startPos, endPos)
        // The total strip width is passed as thumbnailWidth*thumbnailCount, which rounding can
        // leave slightly short of timelineContentWidth.
        timelineListener?.scrollTo((thumbnailWidth * thumbnailCount).toInt(), timelineWidth, 0)
        val duration = totalDuration
        // The label is capped at one minute, the largest span the visible timeline can select.
        showDuration(if (duration > 60 * 1000) 60 * 1000 else duration)

        if (fromSingleEdit) {
            PageStatistics.reportEditVideos("video_edit")
            rv_videos.setVisibleOrGone(false)
            cl_single_control.setVisibleOrGone(true)
            iv_single_icon.loadImage(viewController.singleEditModel.thumbnailPath)
            iv_single_close.setOnClickListener(this)
            iv_single_confirm.setOnClickListener(this)
        } else {
            PageStatistics.reportEditVideos("videos_edit")
            rv_videos.setVisibleOrGone(true)
            cl_single_control.setVisibleOrGone(false)
            videoAdapter = VideoEditAdapter(R.layout.item_multi_video_cut, viewController.videoList, VideoCoverBinder(this))
            val vlm = LinearLayoutManager(context)
            vlm.orientation = LinearLayoutManager.HORIZONTAL
            rv_videos.layoutManager = vlm
            rv_videos.adapter = videoAdapter
        }

    }

    internal fun initData(fromSingleEdit: Boolean, position: Int = 0) {
        // Skipped when Factory.create has already injected a controller.
        if (!::viewController.isInitialized) {
            viewController = ViewModelProviders.of(activity as FragmentActivity)
                    .get(CutLocalVideoViewModel::class.java)
                    .get(MultiCutViewController::class.java)
        }
        // An empty list backs out, and a single video is handed to onSingleVideoSelected; both
        // return before any geometry is computed.
        if (viewController.videoList.isEmpty()) {
            context?.showToast(dialog.context.getString(R.string.edit_video_error))
            actionListener?.onBack()
            return
        }
        if (viewController.videoList.size == 1) {
            actionListener?.onSingleVideoSelected(viewController.videoList)
            return
        }

        totalDuration = viewController.getTotalDuration()
        paddingLeft = rv_thumbnails.paddingLeft
        paddingRight = rv_thumbnails.paddingRight
        // Example: screen 1080 with 40 px padding on each side gives 1000.
        timelineWidth = DisplayUtils.getScreenWidth(context) - paddingLeft - paddingRight
        if (totalDuration <= 60 * 1000) {
            thumbnailCount = 8
            thumbnailWidth = timelineWidth / thumbnailCount
            timelineContentWidth = timelineWidth
        } else {
            // Longer videos stretch the timeline: one visible width per minute
            timelineContentWidth = (totalDuration.toFloat() / (60 * 1000) * timelineWidth).toInt()
            thumbnailWidth = timelineWidth / 8
            // Ceiling division. Example: 130000 ms gives content width 2166, base width 125, count
            // (2166+124)/125 = 18, then the width is recomputed as 2166/18 = 120.
            thumbnailCount = (timelineContentWidth + thumbnailWidth - 1) / thumbnailWidth

            thumbnailWidth = (timelineContentWidth / thumbnailCount.toFloat()).toInt()
        }
    }

    private fun loadThumbnails(video: List<VideoEditModel>, count: Int) {
        // A single video is keyed by its path, a multi-clip selection by its joined paths.
        val key = if (video.size == 1) video[0].path ?: "" else video.joinToString("|") { it.path ?: "" }
        if (viewController.thumbnailCache[key] == null) {
            viewController.thumbnailCache[key] = mutableListOf<VideoCutThumbnail>()
        }

        val videoThumbnails = viewController.thumbnailCache[key]
        thumbnails.clear()
        // Placeholders are inserted first so the strip has count slots while frames load or are
        // resampled.
        for (i in 0 until count) thumbnails.add(VideoCutThumbnail(null, true, i))
        if (videoThumbnails.isNullOrEmpty()) {
            // Asynchronous; the listener gets the key so it can fill this cache entry later.
            VideoThumbnails.generateVideoThumbnails(dialog.context, video, count,  50.dpToPxInt() * 3 / 4,
                    50.dpToPxInt(), ThumbnailCollectListener(this, key))
        } else if (videoThumbnails != null) {
            // Spreads count slots evenly over the cached frames. Example: 20 cached frames and 8
            // slots give step 2.5 and frames 0, 2, 5, 7, 10, 12, 15, 17.
            val stepSize = videoThumbnails.size / count.toFloat()
            // Sorting by the comparator puts frames back in timeline order before sampling.
            val cachedThumbnail = videoThumbnails.sortedWith(ThumbnailIndexComparator())
            for (i in 0 until count) {
                // Clamped so rounding can never index past the last cached frame.
                val frameIndex = (i * stepSize).toInt().coerceAtMost(cachedThumbnail.size - 1)
                thumbnails[i] = VideoCutThumbnail(cachedThumbnail[frameIndex].thumb, true)
            }
            thumbnailAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupTimeline(lines: VideoCutLayout, fromSingleEdit: Boolean, position: Int) {
        lines.setVideoData(viewController.videoList, true)
        // CutBarEventHandler receives the selection bar's drag events for this dialog.
        lines.controlListener = CutBarEventHandler(this)


    }

    internal fun formatDuration(editModel: VideoEditModel): String {
        // Trimmed length after the clip's own speed, truncated to whole seconds: 9000 ms at speed
        // 2 gives "4s"; the global multiSpeed is not applied.
        return ((editModel.stopTime - editModel.startTime).toFloat() / editModel.playSpeed / 1000).toInt().toString() + "s"
    }

    // The JVM name keeps it from clashing with the setter generated for the public seekProgress
    // property.
    @JvmName("updateSeekProgress")
    private fun setSeekProgress(pos: Float) {
        vcl_cut_timeline?.setSeekProgress(pos)
    }

    internal fun updateThumbnailRange(startPos: Float, endPos: Float) {
        val distance = scrollDistance
        // Dividing by the strip width and multiplying by the count amounts to pixel /
        // thumbnailWidth. Example: scroll 250, startPos 10, width 1000, thumbnail 125, count 20
        // gives 350/125 = 2.8, so index 2.
        val imageCount = ((distance + startPos * timelineWidth / 100f) / (thumbnailWidth * thumbnailCount) * thumbnailCount).toInt()
        val end = ((distance + endPos * timelineWidth / 100f) / (thumbnailWidth * thumbnailCount) * thumbnailCount).toInt()
        // Exclusive end: with endPos 60 the end pixel 850 gives index 6, so thumbnails 2 through 6
        // stay in range.
        val endCount = end + 1

        for (i in thumbnails.indices) {
            thumbnails[i].inRange = true
        }

        for (i in 0 until imageCount) {
            if (i < thumbnails.size) {
                thumbnails[i].inRange = false
            }
        }

        for (i in endCount until thumbnails.size) {
            thumbnails[i].inRange = false
        }

        // Posted so the adapter refresh runs after the current layout pass instead of during
        // scrolling.
        rv_thumbnails.post(MultiAdapterRefreshTask(this))
    }

    companion object Factory {
        /**
         * Fields are set on the new instance before it is attached; the clip list is copied into a
         * fresh mutable list on the controller.
         */
        fun create(videos: List<VideoEditModel>, editorPlayer: VideoEditor,
                          actionListener: ActionListener,
                          viewController: MultiCutViewController): MultiVideoCutDialog {
            val dialog = MultiVideoCutDialog()
            dialog.editorPlayer = editorPlayer
            dialog.actionListener = actionListener
            dialog.viewController = viewController
            dialog.viewController.videoList = videos.toMutableList()

            return dialog
        }
    }
    // Callbacks to the host for leaving, confirming, cutting and handing off a single video.
    interface ActionListener {
        fun onConfirm()
        fun onSingleVideoSelected(videos: List<VideoEditModel>)
        fun onMultiCut()
        fun onBack()
        fun onClick()
    }

    interface TimelineListener {
        fun reset()
        fun seek(value: Float)
        fun setRange(startPos: Float, endPos: Float)
        /**
         * Called with the full strip width, the visible timeline width and a position.
         */
        fun scrollTo(total: Int, critical: Int, position: Int)
        fun play()
    }
}
