/*
 * Shows a bottom dialog where the user picks a section of one video: a horizontally scrolling
 * strip of frame thumbnails sits under a VideoCutLayout whose two cut bars and seek cursor report
 * positions in percent of the visible strip width. computeThumbnailLayout must run before
 * setupViews, because it derives the speed-adjusted duration, strip widths and thumbnail count
 * that setupViews and every later pixel-to-time conversion read. Timeline callbacks are forwarded
 * to the private CutBarListener, which pauses and fast-seeks the editor player while the user
 * drags and turns the bars plus scroll offset into the player's output clip span. Speed changes
 * re-run layout, restart playback and rebuild the views in that order, and user-level outcomes go
 * to ActionListener.
 */
package com.iqiyi.pizza.edit.videocut.view

import android.app.Dialog
import android.graphics.Bitmap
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
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.app.listener.OnFrameLoadListener
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.data.EditRepo
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.SingleCutViewController
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.setSpeedLevel
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.log.eInfo
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.videoedit.IEditorPlayerController

import java.util.concurrent.TimeUnit
import com.iqiyi.pizza.ext.requireView

/**
 * 裁剪dialog
 */

class SingleVideoCutDialog : DialogFragment(), View.OnClickListener {

    /**
     * Cut bar positions in percent (0..100) of the visible strip width rvWidth, not of the whole
     * timeline; scrollDistance must be added to place them on a longer timeline.
     */
    private var cutStartPercent = 0f
    private var cutEndPercent = 100f
    private var currentProgress = 0f
    /**
     * Time of the last fastSeek call, used to send the player at most one seek every 100 ms.
     */
    private var lastFastSeekTime = System.currentTimeMillis()
    /**
     * Cleared in onPreControl and set again in onPostControl, so player time updates do not move
     * the cursor while the user is dragging.
     */
    private var updatePlayTime = true
    /**
     * Only set by create; onPostControl reads it to decide whether to resume playback.
     */
    private lateinit var viewController: SingleCutViewController
    private var videoModel: VideoEditModel? = null
    private var listener: CutBarListener? = null
    private var actionListener: ActionListener? = null
    private var editorPlayer: IEditorPlayerController? = null

    fun onPlayTime(currentTime: Int) {
        // The duration check keeps the conversion below from dividing by zero before the player
        // knows its length.
        if (updatePlayTime && (editorPlayer?.duration
                ?: 0) > 0
        ) {
            // Milliseconds are converted to a percentage inside the cut window: 15000 of 60000 with
            // bars at 0..100 gives 25.
            updateSeekBar(cutStartPercent + currentTime.toFloat() / (editorPlayer?.duration ?: 0) * (cutEndPercent - cutStartPercent))
        }
    }

    companion object {
        /**
         * Dependencies are assigned straight onto the new instance rather than through fragment
         * arguments.
         */
        fun create(
            video: VideoEditModel,
            editorPlayer: IEditorPlayerController,
            actionListener: ActionListener,
            viewController: SingleCutViewController
        ): SingleVideoCutDialog {

            return SingleVideoCutDialog().apply {
                videoModel = video
                this.editorPlayer = editorPlayer
                this.actionListener = actionListener
                this.viewController = viewController
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
        // The listener is built here once and reused by every timeline and scroll callback
        // registered in setupViews.
        listener = createControlListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_single_video_cut, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        computeThumbnailLayout()
        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Sets the container with the design_bottom_sheet id, if present, to transparent, and
        // removes the background dim so the video behind stays fully visible.
        val parent = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundColor(dialog.context.color(R.color.transparent))
        dialog?.window?.let { window ->
            val params = dialog?.window?.attributes
            params?.dimAmount = 0f
            window.attributes = params
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind
            // it instead of being held by the dialog.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            view?.invalidate()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            /**
             * Back presses go to the ActionListener instead of the default dismiss, so the host
             * decides how to leave.
             */
            override fun onBackPressed() {
                actionListener?.onBack()
            }
        }
    }

    private var thumbCount = 0
    private var totalDuration = 0
    /**
     * Total horizontal pixels the thumbnail strip has scrolled, summed from onScrolled deltas and
     * reset to 0 in setupViews.
     */
    private var scrollDistance = 0
    private var rvWidth = 0
    private var itemWidth = 0
    private var timelineWidth = 0
    private var durationScale = 0f

    private var thumbAdapter: CommonRecyclerViewAdapter<VideoCutThumbnail>? = null
    private var thumbList: MutableList<VideoCutThumbnail> = mutableListOf()

    private var rvPaddingLeft = 0
    private var rvPaddingRight = 0

    /**
     * Derives the speed-adjusted duration and the strip geometry. Example for a 150000 ms clip at
     * speed 1.0 with rvWidth 1000: timelineWidth 2500, itemCount (2500 + 124) / 125 = 20,
     * itemWidth 125.
     */
    private fun computeThumbnailLayout() {
        // A missing model or non-positive duration shows an error toast, calls onBack and returns,
        // leaving the layout fields at their previous values.
        if (videoModel == null) {
            context?.toast(dialog.context.getString(R.string.edit_video_error))
            actionListener?.onBack()
            return
        }

        videoModel?.let {
            if (it.duration <= 0) {
                context?.toast(dialog.context.getString(R.string.edit_video_error))
                actionListener?.onBack()
                return
            }
            // A non-positive speed is reset to 1.0 so the division below cannot divide by zero or
            // give a negative duration.
            if (it.playSpeed <= 0.0) it.playSpeed = 1.0
            // Duration as played back, e.g. 90000 ms at speed 1.5 gives 60000.
            totalDuration = (it.duration.toFloat() / it.playSpeed).toInt()
        }

        rvPaddingLeft = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingLeft
        rvPaddingRight = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingRight
        rvWidth = DisplayUtils.getScreenWidth(context) - rvPaddingLeft - rvPaddingRight
        // Clips of up to 60 s fit exactly into the visible width with 8 thumbnails; longer ones
        // get a scrollable timeline where each 60 s fills one visible width.
        if (totalDuration <= 60000) {
            thumbCount = 8
            itemWidth = rvWidth / thumbCount
            timelineWidth = rvWidth
        } else {
            // 时间轴长度，每60秒占一个可见宽度
            timelineWidth = (totalDuration.toFloat() / 60000 * rvWidth).toInt()
            // Integer ceiling of timelineWidth divided by a one-eighth-screen slot, so the last
            // partial slot still gets a thumbnail.
            val itemCount = (timelineWidth + rvWidth / 8 - 1) / (rvWidth / 8)
            thumbCount = itemCount
            itemWidth = (timelineWidth / itemCount.toFloat()).toInt()
        }
    }

    private fun setupViews() {
        scrollDistance = 0
        // setupViews also runs again after a speed change, so old child views are removed before
        // the timeline is configured again.
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).removeAllViews()
        val videoCutLayout = requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline)
        setupCutLayout(videoCutLayout)

        requireView().findViewById<ImageView>(R.id.video_cut_confirm).setOnClickListener(this)
        // The confirm icon is shown enabled only for at least 3000 ms of speed-adjusted duration,
        // matching the check in onClick.
        if (totalDuration >= 3000) {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).setImageResource(R.mipmap.ic_edit_next_normal)
        } else {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).setImageResource(R.mipmap.ic_edit_next_disabled)
        }
        requireView().findViewById<ImageView>(R.id.video_cut_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.video_cut_speed).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_main).setOnClickListener(this)
        // A click listener on the cut area makes taps there land on it instead of falling through
        // to video_cut_main, whose click calls ActionListener.onClick.
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_area).setOnClickListener(NoOpClickListener)
        requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).bindClickListener { level ->
            eInfo("SingleVideoCutDialog", "set speed level: $level")
            applySpeedLevel(level)
        }

        thumbAdapter = CommonRecyclerViewAdapter(R.layout.item_video_cut_thumbnail, thumbList) { view, data, _ ->
            with(view.findViewById<ImageView>(R.id.iv_thumbnail)) {
                // Each thumbnail is sized to itemWidth so the strip's total width equals itemWidth
                // * thumbCount.
                layoutParams = layoutParams.apply {
                    width = itemWidth
                }
                loadImage(data.thumb)
            }
            with(view.findViewById<ImageView>(R.id.iv_thumbnail_mask)) {
                // The mask covers thumbnails outside the cut range as computed by
                // updateThumbnailRange.
                setVisible(!data.inRange)
            }
        }.apply {
                thumbAdapter = this
            }

        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).apply {

            layoutManager = LinearLayoutManager(this@SingleVideoCutDialog.context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            adapter = thumbAdapter

        }

        // Rebuilds thumbList with thumbCount placeholders and starts frame extraction for this
        // single video.
        videoModel?.apply { loadThumbnails(mutableListOf(this), thumbCount) }
        with(requireView().findViewById<RecyclerView>(R.id.rv_thumbnails)) {
            // Removes listeners added by an earlier setupViews call so scroll deltas are not
            // counted twice.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When a fling or drag settles, the new scroll offset is reported and playback
                    // is resumed through onPostControl.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        listener?.onViewSizeConfirmed(itemWidth * thumbCount, rvWidth, scrollDistance)
                        listener?.onPostControl()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollDistance += dx
                    setThumbnailScrollDistance(scrollDistance)
                    updateThumbnailRange(cutStartPercent, cutEndPercent)
                    // Scrolling moves which part of the video lies under the cursor, so a seek is
                    // requested only for real horizontal movement.
                    if (dx != 0) {
                        listener?.onProgressUpdated(currentProgress)
                    }
                }
            })
        }
        updateThumbnailRange(cutStartPercent, cutEndPercent)
        // The scroll offset is 0 here because setupViews reset scrollDistance at its start.
        listener?.onViewSizeConfirmed(itemWidth * thumbCount, rvWidth, 0)
        // The label shows the full duration for short clips, and 60000 ms, one visible width, for
        // longer ones.
        setDurationText(if (totalDuration <= 60000) {
            totalDuration
        } else {
            60000
        })
    }

    private fun loadThumbnails(videos: List<VideoEditModel>, thumbCount: Int) {
        // Sums the raw model durations without dividing by playSpeed.
        val totalDuration = videos.fold(0.0) { acc, video -> acc + video.duration }
        durationScale = (TimeUnit.SECONDS.toMillis(3).toFloat() * 100) / totalDuration.toFloat()
        thumbList.clear()
        // Placeholders with no bitmap fill every slot first, so frames arriving later can replace
        // items by position.
        for (i in 0 until thumbCount) {
            thumbList.add(VideoCutThumbnail(null, true))
        }

        // Frames are requested at 50dp * 3/4 wide by 50dp high, one per thumbnail slot.
        EditRepo.extractFrames(dialog.context, videos, thumbCount, 50.dip2Pix() * 3 / 4, 50.dip2Pix(),
            object : OnFrameLoadListener {
                override fun onFrameLoad(position: Int, bitmap: Bitmap) {
                    // Positions past the current list size are ignored, e.g. frames from an
                    // extraction started before a speed change rebuilt a shorter list.
                    if (position < thumbList.size) {
                        thumbList[position] = VideoCutThumbnail(bitmap, true)
                        thumbAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onLoadErr() {
                }

                override fun onFrameLoadAll() {
                }
            })
    }


    private fun updateSeekBar(progress: Float) {
        view?.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline)?.setSeekProgress(progress)
    }

    fun setThumbnailScrollDistance(distance: Int) {
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setScrollDistance(distance)
    }

    /**
     * Turns the bar pixels into thumbnail indices; itemWidth * thumbCount divided by thumbCount
     * reduces to dividing by itemWidth. Example with scroll 0, rvWidth 1000, itemWidth 125, bars
     * at 25 and 75: begin 2, end 6 + 1 = 7, so items 2..6 stay unmasked.
     */
    private fun updateThumbnailRange(startPercent: Float, endPercent: Float) {
        // 按裁剪面板的起止位置算出范围内的缩略图序号
        val begin = ((scrollDistance + rvWidth * startPercent / 100) / (itemWidth * thumbCount) * thumbCount).toInt()
        val end = ((scrollDistance + rvWidth * endPercent / 100) / (itemWidth * thumbCount) * thumbCount).toInt() + 1
        // Every item is reset to in range first, then the ones before begin and from end onward
        // are masked; when end is past the list size the last repeat count is negative and masks
        // nothing.
        repeat(thumbList.size) { thumbList[it].inRange = true }
        repeat(begin) { if (it < thumbList.size) thumbList[it].inRange = false }
        repeat(thumbList.size - end) { thumbList[end + it].inRange = false }

        // Posting defers the adapter refresh out of the scroll or layout pass this method may be
        // called from.
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).post {
            thumbAdapter?.notifyDataSetChanged()
        }
    }

    private fun setDurationText(durationInMs: Int) {
        // Whole seconds, truncated, e.g. 22500 ms shows as 22.
        requireView().findViewById<TextView>(R.id.video_cut_duration).text = String.format(
            dialog.context.getString(R.string.video_cut_duration), (durationInMs.toFloat() / 1000).toInt()
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.video_cut_back -> actionListener?.onBack()
            // Clips shorter than 3000 ms after speed adjustment cannot be confirmed and only show
            // a toast.
            R.id.video_cut_confirm -> if (totalDuration >= 3000) {
                actionListener?.onConfirm()
            } else {
                context?.toast(R.string.total_length_limit)
            }

            R.id.video_cut_main -> actionListener?.onClick()
            R.id.video_cut_speed -> {
                StatisticsForClick.sendUploadVideoClickStatistic("speed")
                // The speed button toggles the speed level picker between visible and gone.
                val isVisible = requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibility == View.VISIBLE
                requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibleOrGone(!isVisible)
            }
        }
    }

    /**
     * Current speed level, replaced by each choice from the speed level widget.
     */
    private var speedLevel = 3

    private fun setupCutLayout(twoListTimeline: VideoCutLayout) {
        videoModel?.apply { twoListTimeline.setVideoInfo(mutableListOf(this), true) }
        twoListTimeline.setControlListener(object : VideoCutLayout.ControlListener {

            // Moving a bar changes both the masked thumbnails and the part of the video that maps
            // onto the current cursor, so a seek is requested too.
            override fun onCutBarChanged(startPosInPercent: Float, endPosInPercent: Float) {
                cutStartPercent = startPosInPercent
                cutEndPercent = endPosInPercent
                updateThumbnailRange(cutStartPercent, cutEndPercent)
                info(javaClass, "onCutBarChanged seek to: $currentProgress")
                listener?.onProgressUpdated(currentProgress)
            }

            override fun onCutBarConfirmed(startPosInPercent: Float, endPosInPercent: Float) {
                // Selected length in ms. For clips under 60 s the whole clip spans 100 percent,
                // e.g. 45000 / 100 = 450 (integer division) times a 50 percent span gives 22500;
                // otherwise one visible width is 60000 ms, so each percent is 600 ms.
                val position = if (totalDuration < 60000) {
                    totalDuration / 100 * (endPosInPercent - startPosInPercent)
                } else {
                    10 * 60 * (endPosInPercent - startPosInPercent)
                }
                info(javaClass, "onCutBarConfirmed, $position")
                setDurationText(position.toInt())
                listener?.onCutBarConfirmed(startPosInPercent, endPosInPercent)
            }

            override fun onProgressUpdated(progressInPercent: Float) {
                currentProgress = progressInPercent
                info(javaClass, "onProgressUpdated: $currentProgress")
                listener?.onProgressUpdated(currentProgress)
            }

            // Both pre and post control go through the shared listener so dragging the bars and
            // scrolling the strip pause and resume the player the same way.
            override fun onPreControl() {
                listener?.onPreControl()
            }

            override fun onPostControl() {
                listener?.onPostControl()
            }

        })
    }

    private fun createControlListener() = object : CutBarListener {
        override fun onPreControl() {
            info(SingleVideoCutDialog::class.java, "onPreControl")
            // Playback is paused and cursor updates stopped before fast seeking, so player time
            // does not fight the user's drag.
            editorPlayer?.pause()
            updatePlayTime = false
            editorPlayer?.beginFastSeek()
        }

        override fun onPostControl() {
            StatisticsForClick.sendUploadVideoClickStatistic("intercept")

            //暂停时游标移动不播放
            info(SingleVideoCutDialog::class.java, "onPostControl")
            // Only an explicit false from playerPauseLiveData resumes playback; true or no value
            // leaves the player paused.
            if (viewController.playerPauseLiveData.value == false) {
                editorPlayer?.resume()
            }
            updatePlayTime = true
            editorPlayer?.endFastSeek()
        }

        override fun onProgressUpdated(progressInPercent: Float) {
            info(SingleVideoCutDialog::class.java, "onProgressUpdated: $progressInPercent")
            // Position relative to the cut window, e.g. cursor 50 with bars 20..80 gives 0.5, and
            // 0.5 of a 30000 ms duration seeks to 15000.
            val localProgress = (progressInPercent - cutStartPercent) / (cutEndPercent - cutStartPercent)
            val duration = editorPlayer?.duration ?: 0
            val playPos = localProgress * duration
            info(SingleVideoCutDialog::class.java, "onProgressUpdated, playPos: $playPos")
            val now = System.currentTimeMillis()
            // Seeks closer than 100 ms apart are dropped, so fast drags send at most about ten
            // seeks a second and the last position may be skipped.
            if (now - lastFastSeekTime > 100) {
                lastFastSeekTime = now
                editorPlayer?.fastSeek(playPos.toInt())
            }
        }

        override fun onCutBarConfirmed(startPosInPercent: Float, endPosInPercent: Float) {
            info(SingleVideoCutDialog::class.java, "onCutBarConfirmed: $startPosInPercent, $endPosInPercent")
            cutVideo()
        }

        override fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int) {
            info(
                SingleVideoCutDialog::class.java, "onViewSizeConfirmed: totalWidth: $totalWidth, visibleWidth: $visibleWidth, scrollDistance: $scrollDistance"
            )
            // For clips over 60 s the output span is set on every layout or scroll report, so the
            // visible window is applied without a bar change.
            if (this@SingleVideoCutDialog.isOverMaxDuration()) {
                cutVideo()
            }
        }
    }

    private fun cutVideo() {
        eInfo(
            "SingleVideoCutDialog",
            "onVideoCut: startPos: $cutStartPercent, endPos: $cutEndPercent, scrollDistance: $scrollDistance"
        )
        // Pixel positions on the full timeline are converted to ms by timelineWidth. Example:
        // timelineWidth 2500, rvWidth 1000, totalDuration 150000, scroll 500, bars 0..100 give
        // start 30000 and length 60000, so the span is 30000..90000.
        val startPos = scrollDistance + ((cutStartPercent / 100) * rvWidth)
        val length = (cutEndPercent - cutStartPercent) / 100 * rvWidth
        val startSpan = startPos / timelineWidth * totalDuration
        val endSpan = length / timelineWidth * totalDuration
        editorPlayer?.setOutputClipTimeSpan(startSpan.toInt(), (startSpan + endSpan).toInt())
        // The host is told after every new output span, including the automatic ones from
        // onViewSizeConfirmed.
        actionListener?.onChange()
    }

    private fun applySpeedLevel(level: Int) {
        speedLevel = level
        // The speed level goes into the model, so the playSpeed read by computeThumbnailLayout
        // uses it.
        videoModel?.setSpeedLevel(speedLevel)
        refreshPlayer()
    }

    /**
     * Layout must come first: restartPlayback feeds the player the new totalDuration and
     * setupViews needs the new widths and thumbnail count.
     */
    private fun refreshPlayer() {
        computeThumbnailLayout()
        restartPlayback()
        setupViews()
    }

    private fun restartPlayback() {
        // Rebuilds the player input from the model path with the speed-adjusted length and resets
        // the output span, dropping any earlier cut.
        editorPlayer?.let { player ->
            player.stop()
            player.removeMaterials()
            player.addMaterial(videoModel?.path ?: "", 0, totalDuration, 0, -1)
            player.setOutputClipTimeSpan(0, -1)
            player.start()
        }
    }

    private fun isOverMaxDuration(): Boolean {
        return totalDuration > 60000
    }

    /**
     * Consumes clicks without acting on them.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }


    private interface CutBarListener {

        /**
         * 准备调整进度
         */
        fun onPreControl()

        /**
         * 调整进度完成
         */
        fun onPostControl()

        /**
         * 进度更新
         */
        fun onProgressUpdated(progressInPercent: Float)

        /**
         * 裁剪范围确定
         */
        fun onCutBarConfirmed(startPosInPercent: Float, endPosInPercent: Float)

        /**
         * 缩略图布局完成，长度确定
         */
        fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int)

    }

    /**
     * onBack comes from the back button, a back press or an invalid video; onConfirm only when the
     * clip is at least 3000 ms; onChange after each new output span; onClick from a tap on the
     * main container.
     */
    interface ActionListener {
        fun onClick()

        fun onChange()

        fun onConfirm()

        fun onBack()
    }

}
