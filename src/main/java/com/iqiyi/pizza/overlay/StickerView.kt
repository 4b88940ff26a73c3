/*
 * Hosts editable text stickers over a video preview, each inflated from a layout and paired with a
 * time range and its saved Total data. showSticker creates or restyles a draft sticker held in
 * chooseWrapper, touch events drag it, and commitSticker renders its text layout to a PNG, copies
 * the view state plus host-supplied times into a new Total, and notifies both listeners. The
 * sticker being edited sits in chooseWrapper and is kept out of wrappers. Committed stickers live
 * in wrappers and totals, and onTimeChanged shows or hides them. restoreStickers rebuilds views
 * from saved Totals, and setSelectedTotal picks one back up for editing.
 */
package com.iqiyi.pizza.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.share.sdk.videoedit.model.Sticker
import com.iqiyi.share.sdk.videoedit.model.Subtitle
import com.iqiyi.share.sdk.videoedit.model.SubtitleStyle
import com.iqiyi.share.sdk.videoedit.model.Total
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.DensityUtils as ScreenUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The view is its own click and touch listener: the root layout, every sticker view and every
 * delete button route back into onClick and onTouch.
 */
class StickerView : FrameLayout, View.OnClickListener, View.OnTouchListener {

    /**
     * Receives the same live totals list that this view keeps changing after each successful
     * commit, not a copy.
     */
    interface StickerListener {

        /**
         * Invoked when subtitle list changes.
         */
        fun onStickersChanged(totals: CopyOnWriteArrayList<Total>)
    }

    /**
     * Host callbacks. getCurrentTime2 decides whether a touched sticker is live, and
     * fillSubtitleTimes fills a five-slot array read as start, end, startTime, endTime and index.
     */
    interface StickerViewListener {

        fun onStickerAdded(total: Total)

        /**
         * Gets null when the sticker being committed or deleted was a fresh draft rather than a
         * re-edited saved one.
         */
        fun onStickerRemoved(total: Total?)

        fun onStickerSelected(total: Total)

        fun onTextChanged(text: String)

        fun getCurrentTime2(): Int

        fun fillSubtitleTimes(times: LongArray)
    }

    /**
     * Neither value is ever reassigned; new drafts are reset to them, and no gesture here changes
     * scale or rotation.
     */
    private val initialScale = 1f
    private val defaultRotation = 0f

    /**
     * Size in sp for the text of a new draft.
     */
    private var textSize = 16f

    private var textPaint: TextPaint? = null
    /**
     * Taken from the draft's text view in addNewSticker; applyModel may mutate or refresh it and
     * then writes it back to the view.
     */
    private var textParams: RelativeLayout.LayoutParams? = null

    /**
     * The sticker under edit, or null when nothing is selected. selectSticker removes it from
     * wrappers and commitSticker adds it back, so it is never counted twice by onTimeChanged.
     */
    private var chooseWrapper: StickerWrapper? = null
    private val wrappers = CopyOnWriteArrayList<StickerWrapper>()
    /**
     * Copy-on-write lists, so the loop in onTouch over totals iterates a snapshot even when
     * commitSticker adds or removes entries during it.
     */
    private val totals = CopyOnWriteArrayList<Total>()

    /**
     * Scratch reference to whichever sticker's layout params were last placed; every user
     * reassigns it before writing margins.
     */
    private var frameParams: FrameLayout.LayoutParams? = null

    private var stickerListener: StickerListener? = null
    private var stickerViewListener: StickerViewListener? = null

    /**
     * backgroundRes is set by applyModel and bitmapPath and its size by saveBitmap;
     * fillStickerData reads all of them, so saveBitmap must run before it on each commit.
     */
    private var backgroundRes = 0
    private var bitmapPath: String? = null
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    /**
     * Copied into the Sticker on commit; addSavedSticker overwrites them per restored sticker, and
     * addNewSticker resets them.
     */
    private var currentScale = initialScale
    private var currentRotation = defaultRotation
    /**
     * The saved Total chosen for re-editing; on commit or delete it is removed from totals and
     * reported through onStickerRemoved, so the new Total replaces it.
     */
    private var selectedTotal: Total? = null

    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Raw screen coordinates of the previous touch event; each ACTION_MOVE measures its offset
     * from these, not from ACTION_DOWN.
     */
    private var lastX = 0
    private var lastY = 0

    /**
     * Output of clampToBounds, consumed right away by moveSelected.
     */
    private var clampLeft = 0
    private var clampTop = 0
    private var clampRight = 0
    private var clampBottom = 0
    private var screenWidth = 0
    /**
     * Half the diagonal of a new sticker, measured after its first layout.
     */
    private var scaleBase = 0F
    /**
     * Stored as totalIndex on the next commit.
     */
    private var index = 0
    /**
     * 文字是否需要适配View的大小
     */
    internal var shouldRefitText = true

    private var appContext: Context? = null

    /**
     * Each constructor runs init, which inflates the root layout and sets up listeners.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init(context)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        init(context)
    }

    /**
     * Does nothing without a selection; with blank text it only shows a toast and the sticker
     * stays selected.
     */
    fun commitEdit() {
        commitSticker()
    }

    /**
     * Cleared when a touch selects a sticker or drags one far enough; ACTION_UP then consumes the
     * event so no click, and thus no text-edit callback, follows.
     */
    private var needEdit = true

    /**
     * Only records the finger-up position; dispatch itself is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            lastRawX = ev.rawX
            lastRawY = ev.rawY
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Null whenever no sticker is selected.
     */
    fun getCurrentTextView(): TextView? {
        return if (chooseWrapper?.view != null) {
            chooseWrapper?.view?.findViewById<StrokeTextView>(ViewIds.overlay_text)
        } else {
            null
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }

        v?.let {
            // The soft keyboard is hidden before any branch runs, using the selected sticker's
            // text view token.
            if (v.visibility == View.VISIBLE) {
                val localWrapper = chooseWrapper
                imm?.let { manager ->
                    localWrapper?.let {
                        manager.hideSoftInputFromWindow((localWrapper.view.findViewById(ViewIds.overlay_text) as StrokeTextView).windowToken, 0)
                    }
                }

                // Targets are looked up on each click and compared by identity; with no selection
                // the delete and sticker branches match nothing.
                when (v) {
                // 点击删除
                    chooseWrapper?.view?.findViewById<View>(ViewIds.sticker_delete) -> {
                        // The view is hidden but stays a child of this layout; because it is not
                        // in wrappers, onTimeChanged never shows it again.
                        chooseWrapper!!.view.visibility = View.INVISIBLE
                        // 如果删除当前选中的
                        chooseWrapper = null

                        stickerViewListener?.onStickerRemoved(selectedTotal)
                        selectedTotal?.let {
                            // Saved data is removed only for a re-edited sticker; a fresh draft
                            // has nothing in totals.
                            if (totals.contains(selectedTotal)) {
                                totals.remove(selectedTotal)
                                selectedTotal = null
                            }
                        }
                    }

                // 点击贴纸布局
                    findViewById<View>(ViewIds.sticker_root) -> {
                        // Tapping empty space commits the draft.
                        if (hasSelection()) {
                            commitSticker()
                        }
                        return
                    }
                    chooseWrapper?.view -> {
                        // Clearing the hint text leaves the user typing from empty; updateText
                        // also shifts the sticker by the width change.
                        if ((v.findViewById(ViewIds.overlay_text) as TextView).text.toString() == context.getString(R.string.overlay_input_hint)) {
                            updateText("")
                        }

                        stickerViewListener?.onTextChanged((v.findViewById(ViewIds.overlay_text) as TextView).text.toString())
                    }
                }

            }
        }
    }

    fun hasSelection(): Boolean {
        return chooseWrapper != null
    }

    /**
     * ACTION_DOWN on a sticker other than the selected one asks the host to select it if its
     * subtitle range covers the current time within 5 units. Example: current time 1000 with start
     * 1003 and end 2000 passes because 1003 <= 1005.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (v !== chooseWrapper?.view) {
                    for (total in totals) {
                        val wrapper: StickerWrapper? = wrappers.find {
                            it.total == total
                        }

                        if (v === wrapper?.view) {
                            stickerViewListener?.let { listener ->
                                val currentTime = listener.getCurrentTime2()
                                if (total.totalSubtitle.getStart() <= currentTime + 5 && total.totalSubtitle.getEnd() >= currentTime - 5) {
                                    LogFacade.editVerbose(TAG, "click in sticker layout area")
                                    // 这是一个新添加的贴纸
                                    if (chooseWrapper != null) {
                                        // 提交
                                        commitSticker()
                                    }

                                    listener.onStickerSelected(total)
                                    needEdit = false
                                } else {
                                    LogFacade.editVerbose(TAG, "click not in subtitle area")
                                }
                            }
                        } else {
                            LogFacade.editVerbose(TAG, "click not in sticker layout area")
                        }
                    }
                }

                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()

                // moveSelected always acts on chooseWrapper, so with no selection nothing moves.
                val offsetX = x - lastX
                val offsetY = y - lastY

                moveSelected(offsetX, offsetY)

                lastX = x
                lastY = y

                // Only steps of 50 or more raw pixels to the right or downward in a single event
                // count; an offset of -60 does not clear needEdit.
                if (offsetX >= 50 || offsetY >= 50) {
                    val text = (v.findViewById(ViewIds.overlay_text) as TextView).text.toString()
                    if (!text.isBlank()) {
                        Logger2.debug(StickerView::class.java, "needEdit change")
                        needEdit = false
                    }
                }
            }
            // Returning true skips the child's own touch handling, so the click listener does not
            // fire after a selection or drag; otherwise the result of this view's onTouchEvent is
            // returned.
            MotionEvent.ACTION_UP -> if (!needEdit) {
                needEdit = true
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun setIStickerListener(listener: StickerListener) {
        this.stickerListener = listener
    }

    fun setIStickerViewListener(listener: StickerViewListener) {
        this.stickerViewListener = listener
    }

    private fun addSavedSticker(total: Total) {
        // Inflating with sticker_root as parent but not attaching yields FrameLayout params, which
        // the cast below needs; the view is then added to this layout.
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_subtitle, findViewById(ViewIds.sticker_root), false)
        val sticker = total.totalSticker

        this.frameParams = contentView.layoutParams as FrameLayout.LayoutParams
        if (frameParams != null) {
            // The saved x and y are margins, matching what fillStickerData stored from view.left
            // and view.top.
            frameParams!!.leftMargin = sticker.getX()
            frameParams!!.topMargin = sticker.getY()
        }

        contentView.layoutParams = frameParams

        contentView.rotation = sticker.getRotation()
        contentView.scaleX = sticker.getScale()
        contentView.scaleY = sticker.getScale()

        // Overwritten per restored sticker, so after a restore they hold the last one's values
        // until a new draft resets them.
        currentScale = sticker.getScale()
        currentRotation = sticker.getRotation()

        contentView.visibility = View.VISIBLE
        addView(contentView)

        (contentView.findViewById(ViewIds.overlay_text) as StrokeTextView).let {
            it.text = sticker.getText()
            it.typeface = sticker.getTypeface()

            it.setTextColor(sticker.getTextColor())
            it.setStroke(sticker.getStrokeColor(), sticker.getStrokeX(), sticker.getStrokeY())
            // Saved size is in pixels, taken from textSize in fillStickerData.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sticker.getTextSize()) // 恢复原先的字体大小
        }

        // Restored stickers start unselected, with border and delete button hidden.
        setVisibleOrInvisible(contentView.findViewById(ViewIds.overlay_border), false)

        if (sticker.getBackgroundRes() != 0) (contentView.findViewById(ViewIds.overlay_text) as StrokeTextView).setBackgroundResource(sticker.getBackgroundRes())

        setVisibleOrInvisible(contentView.findViewById<ImageView>(ViewIds.sticker_delete), false)
        contentView.requestLayout()

        contentView.setOnClickListener(this)
        contentView.setOnTouchListener(this)
        contentView.findViewById<View>(ViewIds.sticker_delete).setOnClickListener(this)

        // The wrapper keeps the saved times so onTimeChanged can show the sticker only inside its
        // range.
        val wrapper = StickerWrapper(contentView)
        val subtitle = total.totalSubtitle
        wrapper.startTime = subtitle.getStartTime()
        wrapper.endTime = subtitle.getEndTime()
        wrapper.total = total
        wrappers.add(wrapper)
    }

    /**
     * 提交贴纸, 每提交一个贴纸就生成一个bitmap文件
     */
    private fun commitSticker() {
        // Local copy allows smart casts; the property must then be cleared through
        // this@StickerView.
        val chooseWrapper = chooseWrapper

        chooseWrapper?.let {
            val textView = chooseWrapper.view.findViewById(ViewIds.overlay_text) as TextView
            // Whitespace-only text also counts as blank; nothing is saved and the selection stays.
            if (textView.text.toString().isBlank()) {
                AndroidUtils.showToastWithGravity(context, context.getString(R.string.overlay_input_hint))
                return
            }

            val sticker = Sticker()
            val subtitle = Subtitle()
            val total = Total()

            // 生成bitmap文件
            saveBitmap()

            fillStickerData(sticker, subtitle)

            total.totalSticker = sticker
            total.totalSubtitle = subtitle
            total.totalIndex = index

            chooseWrapper.startTime = subtitle.getStartTime()
            chooseWrapper.endTime = subtitle.getEndTime()
            chooseWrapper.total = total

            chooseWrapper.view.let {
                setVisibleOrInvisible(it.findViewById(ViewIds.overlay_border), false)
                setVisibleOrInvisible(it.findViewById(ViewIds.sticker_delete), false)
            }

            // The replaced saved Total is reported before the new one is added, and is null for a
            // fresh draft.
            stickerViewListener?.onStickerRemoved(selectedTotal)
            selectedTotal?.let {
                if (totals.contains(selectedTotal)) {
                    totals.remove(selectedTotal)
                    selectedTotal = null
                }
            }

            stickerViewListener?.onStickerAdded(total)

            totals.add(total)
            // Back in wrappers, the sticker's visibility is again driven by onTimeChanged.
            wrappers.add(chooseWrapper)

            this@StickerView.chooseWrapper = null
            stickerListener?.onStickersChanged(totals)
        }
    }

    /**
     * Renders text_layout through its drawing cache and writes it as a PNG named by the current
     * millisecond under the app files directory. On success the path and size are stored for
     * fillStickerData; any exception clears them to null and zero.
     */
    private fun saveBitmap() {
        chooseWrapper?.let {
            val wrapper = chooseWrapper!!
            val view = wrapper.view
            var bitmap: Bitmap? = null
            val editText = view.findViewById(ViewIds.overlay_text) as StrokeTextView
            editText?.let {
                // The cursor is hidden so it is not captured in the image, then shown again.
                editText.isCursorVisible = false
                val layout = view.findViewById(ViewIds.text_layout) as RelativeLayout
                layout.isDrawingCacheEnabled = true
                val layout2 = view.findViewById(ViewIds.text_layout) as RelativeLayout
                layout2.buildDrawingCache(true)

                val layout3 = view.findViewById(ViewIds.text_layout) as RelativeLayout

                bitmap = layout3.drawingCache

                val editText2 = view.findViewById(ViewIds.overlay_text) as StrokeTextView
                editText2.isCursorVisible = true
                try {
                    val fileName = "${System.currentTimeMillis().toString()}.png"
                    val bitmapPath = "${appContext?.applicationContext?.filesDir?.absolutePath}/bitmap/$fileName"
                    MediaFileUtils.createFile(bitmapPath)

                    FileOutputStream(File(bitmapPath)).use { fos ->
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        this.bitmapPath = bitmapPath
                        // A null drawing cache makes this throw inside the try, so the catch
                        // clears the path and size.
                        bitmapWidth = bitmap!!.width
                        bitmapHeight = bitmap!!.height;

                        fos.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    this.bitmapPath = null
                    bitmapWidth = 0
                    bitmapHeight = 0
                } finally {
                    bitmap?.isRecycled
                }
            }
        }
    }

    /**
     * Select a sticker and deselect others.
     */
    private fun selectSticker(data: Total) {
        // An open draft goes back into wrappers first so it is not lost. If no wrapper matches
        // data, chooseWrapper becomes null and every sticker ends up unselected.
        val choose = chooseWrapper

        if (choose != null) {
            wrappers.add(choose)
        }

        val wrapper: StickerWrapper? = wrappers.find {
            it.total == data
        }
        wrapper?.let {
            setVisibleOrInvisible(wrapper.view.findViewById(ViewIds.sticker_delete), true)
            setVisibleOrInvisible(wrapper.view.findViewById(ViewIds.overlay_border), true)
        }
        chooseWrapper = wrapper
        chooseWrapper?.let {
            wrappers.remove(it)
        }
        // Border and delete button are hidden on all stickers still in wrappers, which no longer
        // includes the new selection.
        for (wp in wrappers) {
            setVisibleOrInvisible(wp.view.findViewById(ViewIds.sticker_delete), false)
            setVisibleOrInvisible(wp.view.findViewById(ViewIds.overlay_border), false)
        }
    }

    /**
     * Restore all stickers
     */
    fun restoreStickers(data: List<Total>) {
        // Creates a view for every entry in data; entries already in totals keep their views.
        totals.addAll(data)
        // Views are added in data order; each call overwrites currentScale and currentRotation
        // with that entry's values.
        for (total in data) {
            addSavedSticker(total)
        }
    }

    /**
     * 在当前预览页显示一个新的 sticker, 在addviews之前建立有关新贴纸的数据结构
     */
    fun showSticker(model: SubtitleStyle, index: Int) {
        this@StickerView.index = index
        // An existing draft is restyled rather than replaced, so switching styles keeps its text
        // and position.
        if (chooseWrapper == null) { // 还没有添加新sticker
            // add  a new sticker
            addNewSticker()
        }
        applyModel(model)
    }

    // 新添加一个贴纸
    private fun addNewSticker() {
        // Scale and rotation reset so the next commit stores the defaults for this sticker.
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_subtitle, findViewById(ViewIds.sticker_root), false)
        this.currentRotation = defaultRotation
        this.currentScale = initialScale

        // Set text size and hint text
        val subtitleTv = contentView.findViewById(ViewIds.overlay_text) as StrokeTextView
        // 设置字体大小
        subtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize)
        subtitleTv.text = context.getString(R.string.overlay_input_hint)

        textPaint = (contentView.findViewById(ViewIds.overlay_text) as StrokeTextView).paint
        textParams = (contentView.findViewById(ViewIds.overlay_text) as StrokeTextView).layoutParams as RelativeLayout.LayoutParams

        // Centers the text in its RelativeLayout; applyModel removes this rule for the style with
        // id "02".
        textParams?.addRule(RelativeLayout.CENTER_IN_PARENT)

        // 居中时的x坐标
        var x = (width - contentView.measuredWidth) / 2
        // 居中时的y坐标
        var y = (height - contentView.measuredHeight) / 2

        // 贴纸布局的位置坐标参数
        frameParams = contentView.layoutParams as FrameLayout.LayoutParams
        // Before the first measure the measured size is 0, so the sticker starts at half this
        // view's width and height; the layout listener below recenters it.
        frameParams!!.leftMargin = x
        frameParams!!.topMargin = y
        contentView.layoutParams = frameParams

        contentView.rotation = defaultRotation
        contentView.scaleX = initialScale
        contentView.scaleY = initialScale

        contentView.visibility = View.VISIBLE

        addView(contentView)

        contentView.setOnTouchListener(this)
        (contentView.findViewById(ViewIds.sticker_delete) as ImageView).setOnClickListener(this)
        contentView.setOnClickListener(this)

        val content = contentView
        // The listener removes itself first, so later layouts do not recenter a sticker that has
        // been dragged.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                content.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 布局完成后按实际尺寸重新居中
                x = (width - content.measuredWidth) / 2
                // Example: this view 1080 wide and sticker measured at 400 gives a left margin of
                // 340.
                y = (height - content.measuredHeight) / 2
                frameParams = content.layoutParams as FrameLayout.LayoutParams
                frameParams?.leftMargin = x
                frameParams?.topMargin = y
                content.layoutParams = frameParams

                // 中心到右下角的距离作为缩放基准
                val rect = Rect()
                content.getGlobalVisibleRect(rect)
                // distanceToCenter measures from chooseWrapper's own rectangle, so a 400 by 100
                // sticker gives sqrt(200² + 50²), about 206.2.
                scaleBase = distanceToCenter(rect.right.toFloat(), rect.bottom.toFloat())
                shouldRefitText = false
            }

        })

        content.requestLayout()
        // 表示选中新添加的贴纸
        chooseWrapper = StickerWrapper(content)
    }

    private fun applyModel(model: SubtitleStyle) {
        val content = chooseWrapper?.view ?: return

        // Custom styles load a font from overlayDir by file name, set colors with the arrays read
        // as alpha, red, green, blue, apply or clear the stroke, and choose a background. Default
        // styles reset to black text with no stroke or typeface.
        if (!model.isDefault()) {
            val fontFileName = MediaFileUtils.getFileName(model.getFontPath())

            var typeface: Typeface? = null
            // With no font file name, or a missing or unreadable file, typeface stays null and the
            // text falls back to the default font.
            if (!TextUtils.isEmpty(fontFileName)) {
                val path = overlayDir + File.separator + fontFileName
                val fontFile = File(path)
                if (fontFile.exists()) {
                    try {
                        typeface = Typeface.createFromFile(path)
                        (content.findViewById(ViewIds.overlay_text) as StrokeTextView).typefacePath = path
                    } catch (e: Exception) {
                        e.printStackTrace()
                        typeface = null
                    }

                }
            }
            val text = content.findViewById(ViewIds.overlay_text) as TextView
            text.typeface = typeface

            // 颜色 字体 描边处理
            val textColor = model.getTextColor()
            (content.findViewById(ViewIds.overlay_text) as TextView).setTextColor(Color.argb(textColor[0], textColor[1], textColor[2], textColor[3]))

            val textView = content.findViewById(ViewIds.overlay_text) as StrokeTextView
            if (model.hasStroke()) {
                textView.setStrokeState(true)

                val strokeColor = model.getStrokeColor()
                textView.setStroke(Color.argb(strokeColor[0], strokeColor[1], strokeColor[2], strokeColor[3]), model.getStrokeX(), model.getStrokeY())
            } else {
                textView.setStrokeState(false)
                textView.clearStroke()
            }

            if (model.getBackgroundRes() != 0) {
                // Remembered for fillStickerData; the border is shown only when no background
                // image is set.
                backgroundRes = model.getBackgroundRes()
                (content.findViewById(ViewIds.text_layout) as RelativeLayout).setBackgroundResource(model.getBackgroundRes())
                setVisibleOrInvisible(content.findViewById(ViewIds.overlay_border), false)
            } else {
                backgroundRes = 0
                (content.findViewById(ViewIds.text_layout) as RelativeLayout).background = null
                setVisibleOrInvisible(content.findViewById(ViewIds.overlay_border), true)
            }
        } else {
            content.findViewById<StrokeTextView>(ViewIds.overlay_text).apply {
                typeface = null; setTextColor(Color.BLACK); setStrokeState(false); clearStroke()
            }

            textParams = content.findViewById<StrokeTextView>(ViewIds.overlay_text).layoutParams as RelativeLayout.LayoutParams
            // Only the style with this id drops centering and forces a 16 dip text size.
            if (model.getId() == "02") {
                textParams?.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
                (content.findViewById<StrokeTextView>(ViewIds.overlay_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        }
        // Reassigning the params makes the text view lay out again with the updated rules.
        textParams?.let {
            content.findViewById<StrokeTextView>(ViewIds.overlay_text).layoutParams = it
        }
    }

    /**
     * Replaces the text of the selected sticker and shifts it by the change in text width.
     */
    fun updateText(text: String) {
        // No selection means the text is not changed.
        val view = chooseWrapper?.view ?: return

        var selectedTextView = view.findViewById(ViewIds.overlay_text) as TextView
        val oldCenterX = (selectedTextView.left + selectedTextView.right) / 2
        val oldCenterY = (selectedTextView.top + selectedTextView.bottom) / 2
        // Widths come from the paint and ignore the sticker's scale.
        val oldW = selectedTextView.paint.measureText(selectedTextView.text.toString())
        val newW = selectedTextView.paint.measureText(text)
        val deltaW = newW - oldW
        // Growth that would push the right edge past this view shifts left by the whole overflow;
        // otherwise it shifts by half the change to keep the center. Example: width 1080, right
        // 900, change +100 moves -50; right 1050 gives -(1050 + 100 - 1080) = -70.
        if (view.right + deltaW / 2 >= this@StickerView.width) {
            moveSelected(-(view.right + deltaW - this@StickerView.width).toInt(), 0)
        } else {
            moveSelected((-deltaW / 2).toInt(), 0)
        }

        selectedTextView = view.findViewById(ViewIds.overlay_text) as TextView
        // The text is set after the move, so the move is based on the old layout bounds.
        selectedTextView.text = text
    }

    /**
     * Null is ignored; the remembered Total is replaced on the next commit or delete.
     */
    fun setSelectedTotal(v: Total?) {
        v?.let {
            selectedTotal = v
            selectSticker(v)
        }
    }

    fun onTimeChanged(time: Long) {

        wrappers.forEach {
            // The range is inclusive at both ends.
            if (time >= it.startTime && time <= it.endTime) {
                setVisibleOrInvisible(it.view, true)
            } else {
                setVisibleOrInvisible(it.view, false)
            }
        }

        chooseWrapper?.let {
            // A fresh draft has times 0 and 0 and is never auto-committed here. Example: a
            // re-edited sticker spanning 2000 to 5000 at time 5001 is hidden and committed, unless
            // its text is blank.
            if ((it.startTime != 0L || it.endTime != 0L)
                    && (time < chooseWrapper!!.startTime || time > chooseWrapper!!.endTime)) {
                setVisibleOrInvisible(it.view.findViewById(ViewIds.overlay_border), false)
                setVisibleOrInvisible(it.view.findViewById(ViewIds.sticker_delete), false)
                setVisibleOrInvisible(it.view, false)
                commitSticker()
            }
        }
    }

    /**
     * Moves the selected sticker by the given offset, keeping it inside this view.
     */
    private fun moveSelected(dx: Int, dy: Int) {
        chooseWrapper?.let {
            val draggable = it.view

            // Bounds use unscaled layout edges, so rotation and scale are not considered.
            clampToBounds(draggable, dx, dy)

            // layout moves the view at once; the margins below keep it there on the next layout
            // pass.
            draggable.layout(clampLeft, clampTop, clampRight, clampBottom)

            frameParams = it.view.layoutParams as FrameLayout.LayoutParams
            frameParams!!.leftMargin = clampLeft
            frameParams!!.topMargin = clampTop
        }
    }

    /**
     * Shifts the rectangle by the offset, then pulls each edge back inside this view. Example:
     * width 1080, left 900, sticker width 200, dx 50 gives right 1150, so left becomes 880 and
     * right 1080.
     */
    private fun clampToBounds(draggable: View, dx: Int, dy: Int) {
        clampLeft = draggable.left + dx
        clampTop = draggable.top + dy
        clampRight = draggable.right + dx
        clampBottom = draggable.bottom + dy
        if (clampLeft < 0) {
            clampLeft = 0
            clampRight = draggable.width
        }
        if (clampRight > this.width) {
            clampLeft = this.width - draggable.width
            clampRight = this.width
        }
        if (clampTop < 0) {
            clampTop = 0
            clampBottom = draggable.height
        }
        if (clampBottom > this.height) {
            clampTop = this.height - draggable.height
            clampBottom = this.height
        }
    }

    /**
     * Calculate distance from point to center.
     */
    private fun distanceToCenter(x: Float, y: Float): Float {
        // With no selection the rectangle stays at zero, so the distance is measured from (0, 0).
        val rect = Rect()
        chooseWrapper?.let {
            chooseWrapper!!.view?.getGlobalVisibleRect(rect)
        }
        val dx = (x - rect.centerX()) * (x - rect.centerX())
        val dy = (y - rect.centerY()) * (y - rect.centerY())
        return Math.sqrt((dx + dy).toDouble()).toFloat()
    }

    /**
     * 设置当前的sticker 对应的左上角和中点的位置。大小等参数
     */
    private fun fillStickerData(sticker: Sticker, subtitle: Subtitle) {
        // Text size is stored in pixels, and x and y are the view's left and top within this
        // layout, which addSavedSticker restores as margins.
        chooseWrapper?.let {
            val view = chooseWrapper!!.view

            sticker.setRotation(this@StickerView.currentRotation)
            sticker.setScale(this@StickerView.currentScale)
            // x y 是view的左上角坐标， 相对整个展示区
            sticker.setX(view.left)
            sticker.setY(view.top)
            sticker.setTypefacePath((view.findViewById(ViewIds.overlay_text) as StrokeTextView).typefacePath)
            sticker.setTypeface((view.findViewById(ViewIds.overlay_text) as StrokeTextView).getTypeface())
            sticker.setText((view.findViewById(ViewIds.overlay_text) as StrokeTextView).text.toString())
            sticker.setTextColor((view.findViewById(ViewIds.overlay_text) as TextView).currentTextColor)

            sticker.setStrokeColor((view.findViewById(ViewIds.overlay_text) as StrokeTextView).strokeColor)
            val strokeTextView = view.findViewById(ViewIds.overlay_text) as StrokeTextView
            sticker.setStrokeX(strokeTextView.strokeX)
            sticker.setStrokeY(strokeTextView.strokeY)
            sticker.setTextSize(strokeTextView.textSize)
            sticker.setBackgroundRes(this@StickerView.backgroundRes)
            val rect = Rect()
            // Screen coordinates of the visible part only, so a partly clipped sticker yields a
            // smaller rectangle.
            view.getGlobalVisibleRect(rect)
            sticker.setRect(rect)
            sticker.setCenterX(rect.centerX())
            sticker.setCenterY(rect.centerY())
            LogFacade.editVerbose(TAG, "saveStickerData() ---------cx = " + rect.centerX() + ", cy = "
                    + rect.centerY() + ", rect = " + rect.toString())
            val layout = view.findViewById(ViewIds.text_layout) as RelativeLayout
            // Example: layout measured 300 wide at scale 1.5 stores 450.
            sticker.setWidth((layout.measuredWidth * currentScale).toInt())

            sticker.setBitmapPath(this@StickerView.bitmapPath)
            sticker.setBitmapWidth(this@StickerView.bitmapWidth)
            sticker.setBitmapHeight(this@StickerView.bitmapHeight)

        }

        // Without a host listener every time and the index stay 0.
        val times = LongArray(5)
        stickerViewListener?.let {
            stickerViewListener!!.fillSubtitleTimes(times)
        }

        // start and end are truncated to Int; startTime and endTime keep Long.
        subtitle.setStart(times[0].toInt())
        subtitle.setEnd(times[1].toInt())
        subtitle.setStartTime(times[2].toLong())
        subtitle.setEndTime(times[3])
        subtitle.setIndex(times[4].toInt())
    }

    /**
     * Class representing a Sticker `View` and other data
     * described below.

     *
     * `view` sticker对应的view
     *
     * `startTime` 开始时间
     *
     * `endTime`  结束时间
     *
     * `total` 当前sticker对应的数据
     */
    inner class StickerWrapper constructor(val view: View) {
        /**
         * Stays 0 until a commit or restore, and total stays null for a draft, so onTouch never
         * matches a draft by its Total.
         */
        var startTime: Long = 0
        var endTime: Long = 0
        var total: Total? = null
    }

    companion object {
        internal val TAG = StickerView::class.java.simpleName
    }

    /**
     * Used only to hide the keyboard from onClick.
     */
    private var imm: InputMethodManager? = null

    /**
     * Null when no font directory is available.
     */
    private var overlayDir: String? = null

    /**
     * Inflates the root layout into this view, makes taps on it commit the draft, and resolves the
     * font directory and keyboard manager.
     */
    private fun init(context: Context) {
        appContext = context
        LayoutInflater.from(context).inflate(R.layout.overlay_subtitle_stickerview, this, true)
        findViewById<View>(ViewIds.sticker_root).setOnClickListener(this@StickerView)

        val fontsDir = AppDirectories.getFontDir(AppContext.sharedInstance)
        overlayDir = if (fontsDir != null) fontsDir.getAbsolutePath() else null

        this@StickerView.screenWidth = ScreenUtils.getScreenWidth(context)

        imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    }

}
