/*
 * Shows a bottom dialog for trimming a list of video clips: a thumbnail strip with draggable cut
 * bars sits above a row of clip covers, and it drives an IEditorPlayerController so the preview
 * follows the edit. The create factory must supply the player, the host ActionListener and the
 * MultiCutViewController before the view exists, because onViewCreated reads the controller to
 * size the strip, subscribe to its LiveData and build the views. Any mode or speed change from the
 * controller runs refreshCutViews, which recomputes sizes, rebuilds the player's materials and
 * rebinds every view, in that order. Cut bar and scroll events from VideoCutLayout and the
 * thumbnail RecyclerView go through the private CutControlListener, which pauses, fast-seeks and
 * resumes the player. applyCut turns the shared pixel state (scrollDistance, startPos/endPos
 * percentages, rvWidth, totalWidth) into an output time span in milliseconds.
 */
package com.iqiyi.pizza.edit.videocut.view

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.Context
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
import com.iqiyi.pizza.app.view.DialogBuilder
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.data.EditRepo
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.MultiCutViewController
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.getSpeedLevel
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.log.eInfo
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.videoedit.IEditorPlayerController
import com.iqiyi.pizza.ext.requireView

class MultiVideoCutDialog: DialogFragment(), View.OnClickListener {

    /**
     * Last progress percentage reported by the cut layout; it is sent again after a scroll or a
     * cut bar move so the player seeks to the same relative spot in the new window.
     */
    private var currentProgress = 0f

    /**
     * Time of the last fastSeek, used to allow at most one seek per 100 ms.
     */
    private var lastSeekTime = System.currentTimeMillis()

    /**
     * True while one clip is edited on its own; only a change in multiEditLiveData's Boolean flips
     * it.
     */
    private var isSingleMode = false

    /**
     * Speed level received when entering single mode; reused when singleSpeedLiveData fires, since
     * that observer ignores its own value.
     */
    private var speedLevel = 0

    private lateinit var viewController: MultiCutViewController

    private var updatePlayTime = true

    private var listener: CutControlListener? = null

    private var actionListener: ActionListener? = null

    private var editorPlayer: IEditorPlayerController? = null

    /**
     * Number of thumbnail cells in the strip: 8 for up to 60 s, otherwise about one cell per
     * eighth of the visible width.
     */
    private var thumbCount = 0

    /**
     * Summed effective length of all clips in milliseconds, as returned by calculateTotalDuration.
     */
    private var totalDuration = 0

    /**
     * Horizontal scroll offset of the thumbnail strip in pixels, summed from onScrolled dx and
     * reset to 0 on each rebuild.
     */
    private var scrollDistance = 0

    /**
     * Visible strip width: screen width minus the RecyclerView's side padding. On long videos this
     * width stands for 60 s.
     */
    private var rvWidth = 0
    private var itemWidth = 0

    /**
     * Full pixel width of the strip; pixel positions are turned into times by the ratio
     * totalDuration / totalWidth.
     */
    private var totalWidth = 0

    private var thumbAdapter: CommonRecyclerViewAdapter<VideoCutThumbnail>? = null

    /**
     * Backing list shared with thumbAdapter; it is first filled with empty placeholders, which are
     * then replaced as frames arrive or are taken from the cache.
     */
    private var thumbList = mutableListOf<VideoCutThumbnail>()

    /**
     * Cache keys whose frame extraction reported onFrameLoadAll; only these keys may reuse cached
     * frames.
     */
    private val loadedThumbnailKeys = mutableSetOf<String>()

    private var videoAdapter: VideoCutItemAdapter? = null

    private var paddingLeft = 0

    private var paddingRight = 0

    /**
     * Cut bar positions as percentages (0–100) of the visible width, not of the whole strip.
     */
    private var startPos = 0f
    private var endPos = 100f

    /**
     * The cut listener is made here, before any view callback can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
        listener = createCutControlListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_multi_video_cut, container, false)
    }

    /**
     * Sizes must be computed first, because setupViews sizes the cells and requests thumbnails
     * from itemWidth and thumbCount.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCutSizes()
        observeViewModel()
        setupViews()
    }

    /**
     * Clears the bottom sheet background, if there is one, and sets the dim amount to 0 while
     * keeping FLAG_DIM_BEHIND, so the content behind stays visible.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(dialog!!.context.color(R.color.transparent))
            }
            val attributes = dialog?.window?.attributes
            if (attributes != null) {
                attributes.dimAmount = 0f
            }
            it.attributes = attributes
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Back presses go to the host's onBack; super is not called, so the dialog does not close
     * itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: Dialog(activity as Context, theme) {
            override fun onBackPressed() {
                actionListener?.onBack()
            }
        }
    }

    /**
     * With no clips it shows an error and backs out. With exactly one clip it hands the list to
     * onToSingle and leaves the sizes unchanged. Otherwise it derives the strip geometry, e.g.
     * 150000 ms with rvWidth 1000 gives totalWidth 2500, cell width 125, thumbCount 20 and
     * itemWidth 125.
     */
    private fun updateCutSizes(isSingle: Boolean = false, speedLevel: Int = 0) {
        if (viewController.videoEditModelList.isEmpty()) {
            context?.toast(dialog!!.context.getString(R.string.edit_video_error))
            actionListener?.onBack()
        } else {
            if (viewController.videoEditModelList.size == 1) {
                actionListener?.onToSingle(viewController.videoEditModelList)
            } else {
                totalDuration = viewController.calculateTotalDuration()
                // Padding is read from the view, so this needs the view to exist and cannot run
                // before onViewCreated.
                paddingLeft = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingLeft
                paddingRight = requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).paddingRight
                rvWidth = DisplayUtils.getScreenWidth(context) - paddingLeft - paddingRight
                // Up to 60 s fits the visible width; longer videos scroll
                if (totalDuration <= 60000) {
                    // Short videos fill the visible width exactly: rvWidth 1000 gives 8 cells of
                    // 125 px.
                    thumbCount = 8
                    itemWidth = (rvWidth) / thumbCount
                    totalWidth = rvWidth
                } else {
                    // Scales the strip so that 60 s equals one visible width, e.g. 90500 ms and
                    // rvWidth 1000 give 1508 px.
                    totalWidth = (totalDuration.toFloat() / 60000 * rvWidth).toInt()
                    val rvThumbCount = (rvWidth) / 8
                    // Ceiling division, so the cells cover the whole width: (1508 + 124) / 125 =
                    // 13 cells.
                    thumbCount = (totalWidth + rvThumbCount - 1) / rvThumbCount
                    // Spreads the width over the rounded-up count: 1508 / 13 = 116 px per cell.
                    itemWidth = (totalWidth.toFloat() / thumbCount).toInt()
                }
            }
        }
    }

    /**
     * All observers use this fragment as lifecycle owner, so they stop when it is destroyed.
     */
    private fun observeViewModel() {
        // The pair holds (single mode flag, speed level). It acts only when the flag differs from
        // the current mode, so repeated values do not cause a rebuild.
        viewController.multiEditLiveData.observe(this, Observer { data ->
            if (data != null && this.isSingleMode != data.first) {
                // Hides the speed picker on each mode switch, so it does not show a level from the
                // previous mode.
                requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibleOrGone(false)
                this.isSingleMode = data.first
                if (this.isSingleMode) {
                    this.speedLevel = data.second
                    refreshCutViews(true, data.second)
                } else {
                    refreshCutViews()
                }
            }
        })
        // This observer only logs; the list content is not used here.
        viewController.editModelListLiveData.observe(this, EditModelListObserver)
        // A global speed change alters every clip's effective length, so sizes, player materials
        // and views are all rebuilt.
        viewController.globalSpeedLiveData.observe(this, Observer {
            refreshCutViews()
        })
        viewController.singleSpeedLiveData.observe(this, Observer {
            refreshCutViews(isSingle = true, speedLevel = speedLevel)
        })
    }

    /**
     * The order matters: updatePlayerMaterials and setupViews both read totalDuration and the
     * widths that updateCutSizes sets.
     */
    private fun refreshCutViews(isSingle: Boolean = false, speedLevel: Int = 0) {
        updateCutSizes(isSingle, speedLevel)
        updatePlayerMaterials()
        setupViews(isSingle, speedLevel)
    }

    /**
     * Stops the player and replaces all its materials, so none from the previous layout are left
     * behind.
     */
    private fun updatePlayerMaterials() {
        editorPlayer?.apply {
            stop()
            removeMaterials()
            if (isSingleMode) {
                // Single mode adds the current clip's path as one material ending at
                // totalDuration.
                addMaterial(viewController.currentEditModel.path ?: "", 0, totalDuration, 0, -1)
            } else {
                var timeMark = 0
                // Each clip's effective length is its trimmed span divided by its own speed and
                // the global speed. timeMark holds the running end time, e.g. a 10000 ms clip at
                // speed 2 followed by a 6000 ms clip at speed 1 gets end marks 5000 and 11000.
                viewController.videoEditModelList.forEachIndexed { index, it ->
                    val duration = ((it.stopTime - it.startTime) / it.playSpeed / viewController.globalPlaySpeed).toInt()
                    addMaterial(it.path ?: "", -1, timeMark + duration, it.startTime.toInt(), it.stopTime.toInt())
                    timeMark += duration
                }
            }
            // Resets the output span and the stored cut bars on each rebuild; applyCut narrows it later.
            setOutputClipTimeSpan(0, -1)
            this@MultiVideoCutDialog.startPos = 0f
            this@MultiVideoCutDialog.endPos = 100f
            start()
        }
    }

    /**
     * This runs on every rebuild, so scroll state, the timeline children and all listeners are set
     * up again from scratch.
     */
    private fun setupViews(isSingle: Boolean = false, speedLevel: Int = 0) {
        scrollDistance = 0
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).removeAllViews()
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).let {
            bindCutLayout(it, isSingle, speedLevel)
        }
        requireView().findViewById<ImageView>(R.id.video_cut_confirm).setOnClickListener(this)
        // The confirm icon shows the same 3000 ms minimum that onClick enforces.
        if (totalDuration >= 3000) {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).setImageResource(R.mipmap.ic_edit_next_normal)
        } else {
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).setImageResource(R.mipmap.ic_edit_next_disabled)
        }
        requireView().findViewById<ImageView>(R.id.video_cut_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.video_cut_speed).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_main).setOnClickListener(this)
        // A do-nothing listener makes taps on the cut area get consumed there and do nothing.
        requireView().findViewById<ConstraintLayout>(R.id.video_cut_area).setOnClickListener(NoOpClickListener)
        if (isSingle) {
            requireView().findViewById<ImageView>(R.id.video_cut_delete).visibleOrGone(true)
            requireView().findViewById<ImageView>(R.id.video_cut_delete).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).visibleOrGone(false)
        } else {
            requireView().findViewById<ImageView>(R.id.video_cut_delete).visibleOrGone(false)
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).visibleOrGone(true)
            requireView().findViewById<ImageView>(R.id.video_cut_confirm).setOnClickListener(this)
        }
        // The chosen level goes to the controller; the resulting speed LiveData then runs
        // refreshCutViews.
        requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).bindClickListener { speedLevel ->
            eInfo("MultiVideoCutDialog", "set speed level: $speedLevel")
            viewController.onSpeedChange(speedLevel)
        }

        // Each cell is given itemWidth so the cells add up to the computed strip width. Cells
        // outside the cut range show the mask.
        thumbAdapter = CommonRecyclerViewAdapter(R.layout.item_video_cut_thumbnail, thumbList) { itemView, item, _ ->
            itemView.findViewById<ImageView>(R.id.iv_thumbnail).layoutParams.apply {
                width = itemWidth
                itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                    .layoutParams = this
            }
            itemView.findViewById<ImageView>(R.id.iv_thumbnail).loadImage(item.thumb)
            itemView.findViewById<ImageView>(R.id.iv_thumbnail_mask).setVisible(!item.inRange)
        }
        LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
            requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).layoutManager = this
        }
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).adapter = thumbAdapter
        // Single mode extracts frames only from the current clip; otherwise from all clips in list
        // order.
        if (isSingle) {
            loadThumbnails(mutableListOf(viewController.currentEditModel), thumbCount)
        } else {
            loadThumbnails(viewController.videoEditModelList, thumbCount)
        }

        // Because setupViews runs again on each refresh, old scroll listeners are cleared first;
        // if they stacked up, each dx would be added to scrollDistance more than once.
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the new window is reported (which reapplies the cut for
                // long videos) and playback resumes as after a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onViewSizeConfirmed(itemWidth * thumbCount, rvWidth, scrollDistance)
                    listener?.onPostControl()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling moves the window under the fixed cut bars, so the timeline offset, the
                // mask range and the seek position are all updated.
                scrollDistance += dx
                setThumbnailScrollDistance(scrollDistance)
                updateThumbnailRange(startPos, endPos)
                if (dx != 0) {
                    listener?.onProgressUpdated(currentProgress)
                }
            }
        })
        updateThumbnailRange(startPos, endPos)

        // Reports the initial geometry with zero scroll; for long videos this applies the first
        // cut.
        listener?.onViewSizeConfirmed(itemWidth * thumbCount, rvWidth, 0)

        // The visible window covers at most 60 s, so the label is capped at 60000 ms.
        updateDurationText(if (totalDuration <= 60000) totalDuration else 60000)

        if (isSingle) {
            StatisticsForBlock.sendUploadVideosBlockStatistic("video_edit")
            requireView().findViewById<RecyclerView>(R.id.rv_videos).visibleOrGone(false)
            requireView().findViewById<ConstraintLayout>(R.id.cl_single_control).visibleOrGone(true)
            requireView().findViewById<ImageView>(R.id.iv_single_icon).loadImage(viewController.currentEditModel.thumbnailPath)
            requireView().findViewById<ImageView>(R.id.iv_single_close).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.iv_single_confirm).setOnClickListener(this)
        } else {
            StatisticsForBlock.sendUploadVideosBlockStatistic("videos_edit")
            requireView().findViewById<RecyclerView>(R.id.rv_videos).visibleOrGone(true)
            requireView().findViewById<ConstraintLayout>(R.id.cl_single_control).visibleOrGone(false)
            // Binds each clip's cover and length, and highlights the one at the adapter's
            // playingIndex, which onPlayTime keeps up to date.
            videoAdapter = VideoCutItemAdapter(R.layout.item_multi_video_cut, viewController.videoEditModelList) { itemView, item, position ->
                itemView.findViewById<ImageView>(R.id.iv_cover).loadImage(item.thumbnailPath)
                itemView.findViewById<TextView>(R.id.tv_duration).text = formatDuration(item)
                itemView.setOnClickListener {
                    StatisticsForClick.sendVideosEditClickStatistic("one_vedio")
                    requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibleOrGone(false)
                    viewController.notifyVideoItemClick(position)
                }
                if (position == videoAdapter?.playingIndex) {
                    itemView.findViewById<ImageView>(R.id.iv_cover_select).visibleOrGone(true)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_cover_select).visibleOrGone(false)
                }
            }
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
                requireView().findViewById<RecyclerView>(R.id.rv_videos).layoutManager = this
            }
            requireView().findViewById<RecyclerView>(R.id.rv_videos).adapter = videoAdapter
        }
    }

    /**
     * Fills thumbList with count placeholders, then either extracts frames or reuses cached ones
     * from the controller's thumbnailMap.
     */
    private fun loadThumbnails(editModelList: List<VideoEditModel>, count: Int) {
        // One clip caches its frames under its path; a multi-clip list caches them under its
        // joined paths.
        val key = if (editModelList.size == 1) {
            editModelList[0].path ?: ""
        } else {
            editModelList.joinToString("|") { it.path ?: "" }
        }
        // Creates the cache entry up front, so the lookup below and the frame callbacks share one
        // list per key.
        if (viewController.thumbnailMap[key] == null) {
            viewController.thumbnailMap[key] = mutableListOf<VideoCutThumbnail>()
        }
        val images = viewController.thumbnailMap[key]

        thumbList.clear()
        for (i in 0 until count) {
            thumbList.add(VideoCutThumbnail(null, true, i))
        }

        // Extracts again when the cache is empty or the last extraction for this key never
        // finished; the partial cache is cleared first so it is not mixed with the new frames.
        // Frames are 50 dp tall and three quarters as wide.
        if (images.isNullOrEmpty() || key !in loadedThumbnailKeys) {
            images?.clear()
            EditRepo.extractFrames(
                dialog!!.context,
                editModelList,
                count,
                50.dip2Pix() * 3 / 4,
                50.dip2Pix(),
                object : OnFrameLoadListener {
                    override fun onFrameLoad(position: Int, bitmap: Bitmap) {
                        // Frames whose position is outside the current thumbList are dropped,
                        // which covers the case where the list was rebuilt with fewer cells.
                        if (thumbList.size > position) {
                            thumbList[position] = VideoCutThumbnail(bitmap, true, position)
                            if (viewController.thumbnailMap[key] == null) {
                                viewController.thumbnailMap[key] = mutableListOf<VideoCutThumbnail>()
                            }
                            // Frames are stored in the order they arrive, which is why the reuse
                            // path sorts them by index.
                            viewController.thumbnailMap[key]?.add(VideoCutThumbnail(bitmap, true, position))
                            thumbAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFrameLoadAll() {
                        // Marks the key complete so later rebuilds can reuse its frames without
                        // extracting again.
                        loadedThumbnailKeys.add(key)
                    }

                    override fun onLoadErr() {
                    }
                }
            )
        } else if (images != null) {
            // Reuse cached frames, spread over the current thumbnail count
            val scale = images.size.toFloat() / count
            // Samples the cached frames evenly: with 20 cached and count 8, scale is 2.5 and the
            // cells take frames 0, 2, 5, 7, 10, 12, 15 and 17.
            val thumbs = images.sortedBy { it.index }
            for (i in 0 until count) {
                var index = (i * scale).toInt()
                // With fewer cached frames than cells the computed index can pass the end, so it
                // is clamped to the last frame.
                if (index >= thumbs.size) {
                    index = (thumbs.size - 1)
                }
                thumbList[i] = VideoCutThumbnail(thumbs[index].thumb, true)
            }
            thumbAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Connects the timeline's drag events to the cut listener and keeps startPos, endPos and
     * currentProgress in step with the bars.
     */
    private fun bindCutLayout(layout: VideoCutLayout, isSingle: Boolean, speedLevel: Int) {
        layout.setVideoInfo(viewController.videoEditModelList, true)
        layout.setControlListener(object : VideoCutLayout.ControlListener {
            override fun onPreControl() {
                listener?.onPreControl()
            }

            override fun onProgressUpdated(progress: Float) {
                currentProgress = progress
                info(javaClass, "onProgressUpdated: $currentProgress")
                listener?.onProgressUpdated(currentProgress)
            }

            override fun onCutBarChanged(start: Float, end: Float) {
                // Stores the new bar positions before updating the mask and re-seeking, since both
                // read them.
                startPos = start
                endPos = end
                updateThumbnailRange(startPos, endPos)
                info(javaClass, "onCutBarChanged seek to: $currentProgress")
                listener?.onProgressUpdated(currentProgress)
            }

            override fun onCutBarConfirmed(start: Float, end: Float) {
                // Gives the selected length in ms from the shown window length, e.g. 45000 ms and
                // bars at 10–60 give 450 * 50 = 22500. The integer division by 100 runs first and
                // drops the last two digits.
                val playPos = if (totalDuration < 60000) {
                    totalDuration / 100 * (end - start)
                } else {
                    60000 / 100 * (end - start)
                }
                info(javaClass, "onCutBarConfirmed, $playPos")
                updateDurationText(playPos.toInt())
                listener?.onCutBarConfirmed(start, end)
            }

            override fun onPostControl() {
                listener?.onPostControl()
            }
        })
    }

    /**
     * Moves the seek indicator to playTime as a percentage of the player's duration. In multi mode
     * it also finds the clip under the playhead. With a duration of 0 or no player it does
     * nothing.
     */
    fun onPlayTime(playTime: Int) {
        val duration = editorPlayer?.duration ?: 0
        if (duration > 0) {
            updateSeekProgress(playTime.toFloat() / duration * 100)
            if (!isSingleMode) {
                // Absolute position of the window start: with scroll 500, startPos 20 and rvWidth
                // 1000 that is 700 px, which at 2500 px per 150000 ms is 42000 ms. Adding playTime
                // 3000 gives 45000.
                val currentTime = scrollDistance + startPos / 100 * rvWidth
                val playPos = currentTime / totalWidth * totalDuration + playTime
                var time = 0
                var playingIndex = 0
                val list = viewController.videoEditModelList
                // Walks the clips, summing their effective lengths, and picks the first clip whose
                // running end is past playPos. With lengths 30000 and 40000 and playPos 45000 that
                // is index 1. If none is past it, index 0 is kept.
                for (editModel in list) {
                    time += ((editModel.stopTime - editModel.startTime) / editModel.playSpeed / viewController.globalPlaySpeed).toInt()
                    if (time > playPos) {
                        playingIndex = list.indexOf(editModel)
                        break
                    }
                }
                // The adapter is refreshed only when the playing clip changes, not on every play
                // time tick.
                if (videoAdapter?.playingIndex == null || videoAdapter?.playingIndex != playingIndex) {
                    videoAdapter?.playingIndex = playingIndex
                    videoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun formatDuration(editModel: VideoEditModel): String {
        // Trimmed length divided by the clip's own playSpeed only, shown in whole seconds: 10000
        // ms at speed 2 gives "5s".
        return "${(((editModel.stopTime - editModel.startTime) / editModel.playSpeed / 1000).toInt())}s"
    }

    private fun updateSeekProgress(playPos: Float) {
        // Uses the nullable view, so a call after the view is gone does nothing.
        view?.findViewById<VideoCutLayout>(R.id.vcl_cut_timeline)?.setSeekProgress(playPos)
    }

    private fun isLongVideo() = totalDuration > 60000

    fun setThumbnailScrollDistance(distance: Int) {
        requireView().findViewById<VideoCutLayout>(R.id.vcl_cut_timeline).setScrollDistance(distance)
    }

    /**
     * Turns the bar positions into cell indices: the bar pixel divided by itemWidth * thumbCount,
     * times thumbCount, which amounts to the bar pixel divided by itemWidth. With itemWidth 125,
     * rvWidth 1000, no scroll and bars at 10–60, pixels 100 and 600 give cells 0 to 4 in range,
     * and cells 5 onward are masked.
     */
    private fun updateThumbnailRange(startPos: Float, endPos: Float) {
        val startIndex = ((scrollDistance + rvWidth * startPos / 100) / (itemWidth * thumbCount) *
            thumbCount).toInt()
        val endIndex = ((scrollDistance + rvWidth * endPos / 100) / (itemWidth * thumbCount) *
            thumbCount).toInt() + 1
        for (index in 0 until thumbList.size) {
            thumbList[index].inRange = true
        }
        for (index in 0 until startIndex) {
            if (index < thumbList.size) {
                thumbList[index].inRange = false
            }
        }
        for (index in endIndex until thumbList.size) {
            thumbList[index].inRange = false
        }
        // The refresh is posted because this can run from onScrolled, and RecyclerView rejects
        // adapter change notifications while it is scrolling or computing a layout.
        requireView().findViewById<RecyclerView>(R.id.rv_thumbnails).post {
            thumbAdapter?.notifyDataSetChanged()
        }
    }

    private fun updateDurationText(duration: Int) {
        // Shows the duration in whole seconds, truncated, through the localized format string.
        requireView().findViewById<TextView>(R.id.video_cut_duration).text = String.format(dialog!!.context.getString(R.string.video_cut_duration), (duration.toFloat()/ 1000).toInt())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_cut_back -> {
                actionListener?.onBack()
            }
            R.id.video_cut_confirm -> {
                // Clips shorter than 3000 ms in total cannot be confirmed; a toast is shown
                // instead.
                if (totalDuration >= 3000) {
                    actionListener?.onConfirm()
                } else {
                    context?.toast(R.string.total_length_limit)
                }
            }
            R.id.video_cut_delete -> {
                StatisticsForClick.sendVideoEditClickStatistic("delete_vedio")
                showDeleteDialog()
            }
            R.id.video_cut_speed -> {
                // Toggles the speed picker. When opening it, the picker is preset to the current
                // clip's level in single mode or to the global level otherwise.
                val isOn = requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).getVisibility() == View.VISIBLE
                requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibleOrGone(!isOn)
                if (!isOn) {
                    if (isSingleMode) {
                        StatisticsForClick.sendVideoEditClickStatistic("speed")
                        val speedLevel = viewController.currentEditModel.getSpeedLevel()
                        requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).setSpeedLevel(speedLevel)
                    } else {
                        StatisticsForClick.sendVideosEditClickStatistic("speed")
                        requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).setSpeedLevel(viewController.getGlobalSpeedLevel())
                    }
                }
            }
            R.id.video_cut_main -> {
                actionListener?.onClick()
            }
            R.id.iv_single_close -> {
                StatisticsForClick.sendVideoEditClickStatistic("cancel")
                // Leaving single mode goes through the controller, whose multiEditLiveData then
                // rebuilds the multi layout.
                viewController.back2MultiEdit()
                requireView().findViewById<SpeedLevelWidget>(R.id.speed_level_widget).visibleOrGone(false)
            }
            R.id.iv_single_confirm -> {
                StatisticsForClick.sendVideoEditClickStatistic("complete")
                viewController.confirmSingleEdit()
            }
        }
    }

    /**
     * Confirming deletes the current clip through the controller; cancelling does nothing.
     */
    private fun showDeleteDialog() {
        DialogBuilder(dialog!!.context).show(
            getString(R.string.video_delete_title), getString(R.string.common_confirm),
            getString(R.string.common_cancel), {
                viewController.deleteCurrentVideo()
            }, NoOpDeleteCancelAction
        )
    }

    /**
     * Translates drag and scroll events into player calls: pause and fast-seek mode on press,
     * throttled seeks while moving, resume and end of fast seek on release.
     */
    private fun createCutControlListener() = object: CutControlListener {
        override fun onPreControl() {
            info(this@MultiVideoCutDialog.javaClass, "onPreControl")
            editorPlayer?.pause()
            editorPlayer?.beginFastSeek()
        }

        override fun onPostControl() {
            if (isSingleMode) {
                StatisticsForClick.sendVideoEditClickStatistic("intercept")
            } else {
                StatisticsForClick.sendVideosEditClickStatistic("intercept")
            }
            info(this@MultiVideoCutDialog.javaClass, "onPostControl")
            // Resumes only when the controller's pause state is explicitly false; a null or true
            // value leaves the player paused.
            if (viewController.playerPauseLiveData.value == false) {
                editorPlayer?.resume()
            }
            updatePlayTime = true
            editorPlayer?.endFastSeek()
        }

        override fun onProgressUpdated(progress: Float) {
            info(this@MultiVideoCutDialog.javaClass, "onProgressUpdated: $progress")
            // Maps timeline progress into the cut window, e.g. progress 35 with bars 10–60 gives
            // 0.5, which is 10000 ms of a 20000 ms player duration.
            val seekPos = (progress - startPos) / (endPos - startPos)
            val playPos = (editorPlayer?.duration ?: 0) * seekPos
            info(SingleVideoCutDialog::class.java,"onProgressUpdated, playPos: $playPos")
            // Throttle seeks to one per 100 ms
            System.currentTimeMillis().apply {
                // Updates within 100 ms of the last seek are dropped, not queued.
                if (this - lastSeekTime > 100) {
                    lastSeekTime = this
                    editorPlayer?.fastSeek(playPos.toInt())
                }
            }
        }

        override fun onCutBarConfirmed(start: Float, end: Float) {
            info(this@MultiVideoCutDialog.javaClass, "onCutBarConfirmed: $start, $end")
            applyCut()
        }

        // Only long videos reapply the cut here, because only their strip scrolls and so moves the
        // window start. The arguments are only logged.
        override fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int) {
            info(this@MultiVideoCutDialog.javaClass, "onViewSizeConfirmed: totalWidth: $totalWidth, " +
                    "visibleWidth: $visibleWidth, scrollDistance: $scrollDistance")
            if (isLongVideo()) {
                applyCut()
            }
        }
    }

    /**
     * Converts the bar pixels into a time span, e.g. scroll 500, bars 20–70, rvWidth 1000,
     * totalWidth 2500 and 150000 ms give a start at 42000 ms and a 30000 ms span. Single mode also
     * tells the controller the cut; multi mode notifies the host.
     */
    private fun applyCut() {
        eInfo("MultiVideoCutDialog", "onVideoCut: startPos: $startPos, endPos: $endPos, scrollDistance: $scrollDistance")
        if (isSingleMode) {
            val startTime = scrollDistance + startPos / 100 * rvWidth
            val offset = (endPos - startPos) / 100 * rvWidth
            val start = startTime / totalWidth * totalDuration
            val duration = offset / totalWidth * totalDuration
            val end = start + duration
            editorPlayer?.setOutputClipTimeSpan(start.toInt(), (start + duration).toInt())
            viewController.onSingleVideoCut(start.toInt(), end.toInt())
        } else {
            val startTime = scrollDistance + startPos / 100 * rvWidth
            val offset = (endPos - startPos) / 100 * rvWidth
            val start = startTime / totalWidth * totalDuration
            val duration = offset / totalWidth * totalDuration
            editorPlayer?.setOutputClipTimeSpan(start.toInt(), (start + duration).toInt())
            actionListener?.onChange()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Consumes taps on the cut area without acting on them.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object NoOpDeleteCancelAction: () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Observer for the edit model list that only writes a log line.
     */
    private object EditModelListObserver: Observer<List<VideoEditModel>> {
        override fun onChanged(t: List<VideoEditModel>?) {
            logEditModelList(t)
        }

        fun logEditModelList(data: List<VideoEditModel>?) {
            eInfo("MultiVideoCutDialog", "editModelListLiveData")
        }
    }

    /**
     * Callbacks to the host: back (back button, back key or an empty list), a changed cut in multi
     * mode, a switch to single editing, a tap on the main area, and confirm.
     */
    interface ActionListener {
        fun onBack()

        fun onChange()

        fun onToSingle(editModelList: List<VideoEditModel>)

        fun onClick()

        fun onConfirm()
    }

    companion object {
        /**
         * Use this instead of the constructor; viewController is lateinit and must be set before
         * onViewCreated reads it.
         */
        fun create(
            videos: List<VideoEditModel>, editorPlayer: IEditorPlayerController, actionListener: ActionListener,
            viewController: MultiCutViewController
        ) = MultiVideoCutDialog().also { dialog ->
            dialog.editorPlayer = editorPlayer
            dialog.actionListener = actionListener
            dialog.viewController = viewController
            // Replaces the controller's clip list with the given videos, which every size and
            // player calculation then reads.
            dialog.viewController.videoEditModelList = videos
        }
    }

    /**
     * Internal channel for timeline and scroll events; its only implementation comes from
     * createCutControlListener.
     */
    private interface CutControlListener {
        fun onPreControl()

        fun onPostControl()

        fun onProgressUpdated(progress: Float)

        fun onCutBarConfirmed(start: Float, end: Float)

        fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int)
    }
}
