/*
 * Shows a dialog for trimming one video: it sizes a scrollable thumbnail timeline from the video
 * length, lets the user drag cut bars and scroll, and turns those positions into a clip time span
 * on the editor player. bindVideoInfo must run before setupViews, because it fills in the widths
 * and thumbnail count that the layout, thumbnail loading and cut mapping all read. Cut-bar,
 * scroll, speed and thumbnail callbacks go to helper objects built with this dialog, which share
 * startPos, endPos, scrollDistance and thumbnails with it. A speed change reruns the whole setup
 * through reloadAll.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.SingleCutViewController
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.videoedit.VideoEditor
import java.util.concurrent.TimeUnit
import com.iqiyi.pizza.ext.requireView

class SingleVideoCutDialog : DialogFragment(), View.OnClickListener {

    /**
     * Implemented by VideoCutControlListener, which is created in onCreate; setupViews calls
     * onViewSizeConfirmed once the timeline sizes are known.
     */
    interface ControlListener {
        fun onPreControl()

        fun onProgressUpdated(progress: Float)

        fun onCutBarConfirmed(leftPos: Float, rightPos: Float)

        fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int)

        fun onPostControl()
    }

    interface ActionListener {
        fun onConfirm()

        fun onCut()

        fun onBack()

        fun onClick()
    }

    /**
     * Stays null until onCreate, so setupViews only reaches it after the fragment has been
     * created.
     */
    internal var controlListener: ControlListener? = null

    internal var actionListenerRef: ActionListener? = null

    internal var thumbnailCount: Int = 0
    /**
     * Playback length in milliseconds after dividing the source duration by the play speed.
     */
    internal var videoDuration: Int = 0
    /**
     * Pixels the thumbnail list has scrolled; setupViews resets it to 0 along with the fresh
     * adapter.
     */
    internal var scrollDistance: Int = 0
    /**
     * Width of the visible timeline: the screen width minus the thumbnail list's left and right
     * padding.
     */
    internal var timelineWidth: Int = 0
    internal var thumbnailWidth: Int = 0
    /**
     * Pixel width of the whole video on the timeline; it equals timelineWidth up to one minute and
     * grows in proportion beyond that.
     */
    private var totalWidth: Int = 0
    /**
     * startPos and endPos are percents, from 0 to 100, of the visible timeline width, not of the
     * whole video.
     */
    internal var startPos: Float = 0f
    internal var endPos: Float = 100f

    internal lateinit var viewController: SingleCutViewController

    internal var videoModel: VideoEditModel? = null
    internal var editorPlayer: VideoEditor? = null
    internal var thumbnailAdapter: ItemListAdapter<VideoCutThumbnail>? = null

    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0

    private var pixelsPerMs: Float = 0f

    private var speedLevel: Int = 3

    internal var seekPos: Float = 0f
    /**
     * Time of the last seek sent to the player; VideoCutControlListener allows at most one seek
     * per 100 ms.
     */
    internal var lastSeekTime: Long = System.currentTimeMillis()
    /**
     * Set to false while the cut bars are being dragged, so onSeek ignores player position
     * reports.
     */
    internal var seekEnabled: Boolean = true

    /**
     * Backing list of the adapter, changed in place; the adapter only shows changes after it is
     * refreshed.
     */
    internal val thumbnails = arrayListOf<VideoCutThumbnail>()

    companion object {

        // Values are set on fields; viewController is lateinit and must be set here before
        // VideoCutControlListener.onPostControl reads it.
        fun newInstance(video: VideoEditModel, editor: VideoEditor,
                        actionListener: ActionListener, viewController: SingleCutViewController): SingleVideoCutDialog {
            return SingleVideoCutDialog().apply {

                videoModel = video
                editorPlayer = editor

                this.actionListenerRef = actionListener

                this.viewController = viewController
            }
        }
    }

    private fun createControlListener(): ControlListener {
        return VideoCutControlListener(this)
    }

    /**
     * A missing model or a non-positive duration shows a toast, closes through onBack and leaves
     * every size field unchanged.
     */
    private fun bindVideoInfo() {

        val video = videoModel
        if (video != null && video.duration <= 0) {
            context?.let {
                AndroidUtils.showToastWithGravity(
                        it,
                        dialog.context.getString(R.string.edit_video_error)
                )
            }
            actionListenerRef?.onBack()
            return
        }

        if (video == null) {
            context?.let {
                AndroidUtils.showToastWithGravity(
                        it,
                        dialog.context.getString(R.string.edit_video_error)
                )
            }
            actionListenerRef?.onBack()
            return
        }

        // A zero or negative speed is treated as 1.0 so the division below keeps a positive
        // length.
        if (video.playSpeed <= 0) {
            video.playSpeed = 1.0
        }

        val originDuration = video.duration.toFloat()
        val playSpeed = video.playSpeed
        // For example, 30000 ms at speed 2.0 gives 15000 ms.
        videoDuration = (originDuration / playSpeed).toInt()

        paddingLeft = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingLeft
        paddingRight = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingRight

        timelineWidth = DisplayUtils.getScreenWidth(context) - paddingLeft - paddingRight

        // Up to one minute the whole video fits on screen in 8 equal thumbnails.
        if (videoDuration <= 60000) {
            thumbnailCount = 8
            thumbnailWidth = timelineWidth / thumbnailCount
            totalWidth = timelineWidth
        } else {
            // For example, 90000 ms on an 800 px timeline gives 1200 px, a 100 px minimum width,
            // 12 thumbnails of 100 px each.
            totalWidth = (videoDuration.toFloat() / 60000 * timelineWidth).toInt()
            val minThumbnailWidth = timelineWidth / 8
            // Ceiling division, so the last partial thumbnail still gets a slot.
            thumbnailCount = (totalWidth + minThumbnailWidth - 1) / minThumbnailWidth
            thumbnailWidth = (totalWidth.toFloat() / thumbnailCount.toFloat()).toInt()
        }
    }

    /**
     * loadThumbnails must fill the placeholders before onCutBarConfirmed marks them in or out of
     * range.
     */
    private fun setupViews() {
        scrollDistance = 0
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).removeAllViews()
        setupCutLayout(requireView().findViewById(R.id.vcl_cut_timeline))
        requireView().findViewById<ImageView>(R.id.video_cut_confirm).setOnClickListener(this)
        // Videos under 3000 ms get the disabled icon, matching the rejection in onClick.
        if (videoDuration >= 3000) {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm)
                    .setImageResource(R.mipmap.ic_edit_next_normal)
        } else {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm)
                    .setImageResource(R.mipmap.ic_edit_next_disabled)
        }
        requireView().findViewById<ImageView>(R.id.video_cut_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.video_cut_speed).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_main).setOnClickListener(this)
        // Giving the cut area its own listener makes it consume taps, so they do not reach the
        // video_cut_main handler.
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_area).setOnClickListener(NoOpClickListener)
        requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).setOnLevelClickListener(SpeedLevelHandler(this))
        thumbnailAdapter = ItemListAdapter(R.layout.item_video_cut_thumbnail, thumbnails, ThumbnailBinder(this))
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).adapter = thumbnailAdapter
        videoModel?.let {
            loadThumbnails(listOf(it), thumbnailCount)
        }
        // Cleared first so that reloadAll does not stack a second scroll listener on the same
        // list.
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).addOnScrollListener(ScrollListener(this))

        onCutBarConfirmed(startPos, endPos)

        controlListener?.let {
            // VideoCutControlListener dispatches a cut here only for videos over one minute.
            it.onViewSizeConfirmed(thumbnailWidth * thumbnailCount, timelineWidth, 0)
        }

        // The visible window covers at most one minute, so the label is capped at 60000 ms.
        showDurationText(if (videoDuration <= 60000) videoDuration else 60000)
    }

    internal fun isOverOneMinute() = videoDuration > 60000

    /**
     * Example: timeline 800 px, totalWidth 1200 px, 90000 ms, bars 25 to 75, scrolled 200 px:
     * start 400 px maps to 30000 ms, width 400 px to 30000 ms, so the span is 30000 to 60000.
     */
    internal fun dispatchCut() {
        LogFacade.editInfo(
                "SingleVideoCutDialog",
                "onVideoCut: startPos: $startPos, endPos: $endPos, " +
                        "scrollDistance: $scrollDistance"
        )
        val startTimeInThumbnails = startPos / 100f * timelineWidth
        val cutWidthInThumbnails = (endPos - startPos) / 100f * timelineWidth
        val startTimeInAll = (startTimeInThumbnails + scrollDistance) / totalWidth * videoDuration
        val cutDurationInAll = cutWidthInThumbnails / totalWidth.toFloat() * videoDuration

        // The player is stopped before the span changes and restarted afterwards.
        editorPlayer?.stop()
        editorPlayer?.setOutputClipTimeSpan(startTimeInAll.toInt(), (startTimeInAll + cutDurationInAll).toInt())
        editorPlayer?.start(true)

        actionListenerRef?.onCut()
    }

    /**
     * initPlayer runs between the other two so the player reloads the material with the newly
     * computed videoDuration.
     */
    private fun reloadAll() {
        bindVideoInfo()
        initPlayer()
        setupViews()
    }

    private fun initPlayer() {
        editorPlayer?.let {
            it.stop()

            it.prepare()
            // An absent model gives an empty path.
            it.addMaterial(videoModel?.path ?: "", 0, videoDuration, 0, -1)
            it.setOutputClipTimeSpan(0, -1)
            it.start()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_cut_back -> {
                actionListenerRef?.onBack()
            }
            R.id.video_cut_confirm -> {
                // Clips shorter than three seconds are rejected with a toast.
                if (videoDuration < 3000) {
                    context?.let {
                        AndroidUtils.showFormattedToast(it, R.string.total_length_limit, emptyArray())
                    }
                    return
                }

                actionListenerRef?.onConfirm()
            }
            R.id.video_cut_speed -> {
                PingbackReporter.reportEditVideo("speed")
                // Tapping the speed button toggles the speed widget.
                val isSpeedWidgetShown = requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibility == View.VISIBLE
                setVisibleOrGone(requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget), !isSpeedWidgetShown)
            }
            R.id.video_cut_main -> {
                actionListenerRef?.onClick()
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
        // Created here so that it exists when onViewCreated runs setupViews.
        controlListener = createControlListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no activity.
        return VideoCutBackDialog(this, activity!!, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_single_video_cut, container, false)
    }

    /**
     * Makes the bottom sheet background transparent and removes dimming; FLAG_NOT_TOUCH_MODAL lets
     * touches outside the dialog reach the windows behind it.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        if (window != null) {

            val bottomSheetView = window.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetView?.setBackgroundColor(AndroidUtils.getColor(dialog.context, R.color.transparent))

            window.attributes = dialog?.window?.attributes?.apply { dimAmount = 0f }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            view?.invalidate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The player is not reset here; only reloadAll calls initPlayer.
        bindVideoInfo()

        setupViews()
    }

    internal fun applySpeedLevel(levelValue: Int) {
        speedLevel = levelValue
        videoModel?.let {
            it.setPlaySpeedLevel(levelValue)
        }
        // Reruns bindVideoInfo so that videoDuration and every width come from the model after its
        // speed level has changed.
        reloadAll()
    }

    /**
     * Whole seconds, truncated: 59999 ms shows as 59.
     */
    internal fun showDurationText(duration: Int) {
        requireView().findViewById<TextView>(R.id.video_cut_duration)
                .text = String.format(
                dialog.context.getString(R.string.video_cut_duration),
                (duration / 1000f).toInt()
        )
    }

    fun onSeek(seekPos: Int) {
        if (!seekEnabled) {
            return
        }
        val duration = editorPlayer?.getDuration() ?: 0
        if (duration <= 0) {
            return
        }
        // Player position as a percent inside the cut bars, e.g. 3000 of 12000 ms with bars at
        // 0..100 gives 25. The duration guard above avoids dividing by zero.
        val progress = startPos + seekPos.toFloat() / duration * (endPos - startPos)
        onProgressUpdated(progress)
    }

    fun scrollTimeline(scrollDistance: Int) {
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).scrollDistance = scrollDistance
    }

    /**
     * Uses view? so that a report arriving after the view is destroyed is ignored.
     */
    private fun onProgressUpdated(progress: Float) {
        view?.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline)?.setSeekProgress(progress)
    }

    /**
     * Example: thumbnails of 100 px, 12 of them, scrolled 200 px, timeline 800 px, bars 25 and 75:
     * start index 4, end index 8, so only thumbnails 4 to 8 stay in range.
     */
    internal fun onCutBarConfirmed(leftPos: Float, rightPos: Float) {
        val realStartIndex = (((scrollDistance + leftPos * timelineWidth / 100f) / (thumbnailWidth * thumbnailCount)) * thumbnailCount).toInt()
        val realEndIndex = (((scrollDistance + rightPos * timelineWidth / 100f) / (thumbnailWidth * thumbnailCount)) * thumbnailCount).toInt()

        for (i in 0 until thumbnails.size) {
            thumbnails[i].inRange = true
        }
        for (i in 0 until realStartIndex) {
            if (i < thumbnails.size) {
                thumbnails[i].inRange = false
            }
        }
        // The end index is inclusive, so the thumbnail under the right bar stays highlighted.
        for (i in realEndIndex + 1 until thumbnails.size) {
            thumbnails[i].inRange = false
        }

        // Posted so the adapter refresh runs on the list's next pass through the message queue,
        // not during the current layout or scroll.
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).post(AdapterRefreshTask(this))
    }

    private fun setupCutLayout(videoCutLayout: VideoCutLayout) {
        videoModel?.let { listOf(it) }?.let {
            videoCutLayout.setVideoData(
                    it,
                    true
            )
        }
        videoCutLayout.controlListener = CutLayoutListener(this)
    }

    /**
     * pixelsPerMs is three seconds as a percent of the total duration, for example 5 for a 60000
     * ms video.
     */
    private fun loadThumbnails(videos: List<VideoEditModel>, thumbnailCount: Int) {
        val totalTime = videos.map { it.duration.toDouble() }.sum().toFloat()
        pixelsPerMs = 100f * TimeUnit.SECONDS.toMillis(3).toFloat() / totalTime

        thumbnails.clear()
        (0 until thumbnailCount).forEach {
            thumbnails.add(VideoCutThumbnail(null, true))
        }
        // Fills the thumbnails asynchronously through ThumbnailUpdateListener, with a 3:4 size
        // based on 50 dp.
        VideoThumbnails.instance.generateVideoThumbnails(
                dialog.context,
                videos,
                thumbnailCount,
                dpToPxInt(50) * 3 / 4,
                dpToPxInt(50), ThumbnailUpdateListener(this)
        )
    }
}
