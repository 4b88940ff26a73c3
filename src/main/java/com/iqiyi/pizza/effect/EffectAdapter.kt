/*
 * Shows a list of EffectDisplay items as effect tiles, each with a cover image, a name and a
 * colored ring overlay, in one of two modes. In normal mode the ring marks the highlighted row,
 * which is set when a press is released or by matching a VisualEffect's name. In choose mode the
 * ring and check view mark the chosen row. Each holder's touch listener reports presses through
 * handleItemAction and selectItem, which call the EffectListener and post tasks that rebind every
 * row. The drawables list has to be rebuilt whenever dataList changes, because binding reads it by
 * position.
 */
package com.iqiyi.pizza.effect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.EffectDisplay
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.loadWebpImage
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

class EffectAdapter(private  var dataList: List<EffectDisplay>, private var listener: EffectListener?) : RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {
    private var recyclerView: RecyclerView? = null
    /**
     * Row marked in choose mode; it starts at the first row.
     */
    private var chosenPosition = 0

    /**
     * Mode values, exposed read-only as normalMode and chooseMode so callers can pass them to
     * setData and compare them with mode.
     */
    private val modeNormal = 1
    private val modeChoose = 2

    /**
     * Changed only through setData; the touch listener reads it to decide whether a touch starts a
     * long press or selects a row.
     */
    var mode = modeNormal
        private set

    val chooseMode: Int
        get() = modeChoose

    val normalMode: Int
        get() = modeNormal

    /**
     * One ring drawable per row, kept in step with dataList by index.
     */
    private val drawables = ArrayList<GradientDrawable>()

    /**
     * Row whose ring shows in normal mode; -1 matches no row, so no ring shows.
     */
    private var highlightedPosition = -1
    init {
        createStrokeDrawables()
    }

    /**
     * Builds one oval per item with a 2 dp stroke in the item's color and a fixed translucent
     * fill. Clearing first keeps the count equal to dataList.size, so three items give exactly
     * three drawables whatever the earlier list held.
     */
    internal fun createStrokeDrawables() {
        drawables.clear()
        for (i in dataList.indices) {
            val strokeDrawable = GradientDrawable()
            val color = dataList[i].color
            strokeDrawable.setStroke(dpToPxInt(2), color)
            strokeDrawable.setColor(Color.parseColor("#4D000000"))
            strokeDrawable.shape = GradientDrawable.OVAL
            drawables.add(strokeDrawable)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Kept so that selectEffect can post its refresh on the attached view.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Choose-mode selection. An item whose name equals the fixed literal is reported as added, and
     * any other item as removed. The rebind is posted to a new Handler on the calling thread's
     * looper, so it runs after the current touch event returns.
     */
    internal fun selectItem(position: Int) {
        val effect = dataList[position]
        if (effect.name == "\u5012\u5e26") {
            listener?.onEffectAdded(effect)
        } else {
            listener?.onEffectRemoved(effect)
        }
        chosenPosition = position
        Handler().post(RefreshOnSelectTask(this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_effects, parent, false)
        return EffectViewHolder(view)
    }

    /**
     * Unlike setHighlightedPosition, this rebinds at once.
     */
    fun setChosenPosition(position: Int) {
        chosenPosition = position
        notifyDataSetChanged()
    }

    /**
     * Stores the row without rebinding; the RefreshOnPlayTask posted by handleItemAction shows it.
     */
    fun setHighlightedPosition(position: Int) {
        highlightedPosition = position
    }

    fun setEffectListener(listener: EffectListener?) {
        this.listener = listener
    }

    /**
     * Every view's state is set again on each bind because holders are recycled. Example: in
     * normal mode with highlightedPosition 2, only row 2 shows its ring.
     */
    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        holder.imageView.loadWebpImage(dataList[position].coverPath)
        holder.coverView.setImageDrawable(drawables[position])
        holder.chooseView.visibility = View.GONE
        holder.textView.text = dataList[position].name
        // The touch listener reads this to know which row was touched.
        holder.itemPosition = position
        if (mode == modeNormal) { // normal mode
            if (highlightedPosition == position) {
                holder.coverView.visibility = View.VISIBLE
            } else {
                holder.coverView.visibility = View.GONE
            }
        } else if (mode == modeChoose) { // choose mode
            if (chosenPosition == position) {
                holder.coverView.visibility = View.VISIBLE
                holder.chooseView.visibility = View.VISIBLE
            } else {
                holder.coverView.visibility = View.GONE
                holder.chooseView.visibility = View.GONE
            }
        }
    }

    fun setData(data: List<EffectDisplay>, mode: Int) {
        this.dataList = data
        this.mode = mode
        // Drawables are rebuilt before notifying, so binding never indexes past the end of the
        // list.
        createStrokeDrawables()
        notifyDataSetChanged()
    }

    /**
     * Highlights the first row whose name equals the effect's name. A null effect or no match
     * gives -1. If no RecyclerView is attached, no refresh is posted.
     */
    fun selectEffect(effect: VisualEffect?) {
        if (effect != null) {
            var found = -1
            var i = 0
            for (effectDisplay in dataList) {
                if (effectDisplay.name == effect.name) {
                    found = i
                    break
                }
                i++
            }
            highlightedPosition = found
        } else {
            highlightedPosition = -1
        }
        recyclerView?.post( RefreshOnEffectTask(this))
    }

    /**
     * The handler and long-press runnable belong to each holder, so removeCallbacks cancels only
     * this row's pending press.
     */
    inner class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(ViewIds.iv_effect)
        var coverView: ImageView = itemView.findViewById(ViewIds.iv_effect_cover)
        var chooseView: ImageView = itemView.findViewById(ViewIds.iv_effect_choose)
        var textView: TextView = itemView.findViewById(ViewIds.tv_effect)

        var itemPosition: Int = 0

        var downX: Float = 0.toFloat()
        var downY: Float = 0.toFloat()
        var downTime: Long = 0
        val slop: Float = 30.dpToPx()
        val longPressDelay: Long = 200
        val handler: Handler
        val longPressRunnable: Runnable

        /**
         * Gives the separate touch listener and runnable classes access to the outer adapter.
         */
        val adapter: EffectAdapter
            get() = this@EffectAdapter

        init {
            this.handler = Handler()
            longPressRunnable = SelectItemRunnable(this)
            imageView.setOnTouchListener(EffectItemTouchListener(this))
        }
    }

    /**
     * True when the move exceeds the slop on either axis. With slop 30, a press at (0,0) that
     * moves to (10,40) gives delY 40, so the result is true.
     */
    internal fun isMovedBeyondSlop(downX: Float, downY: Float, currentX: Float, currentY: Float, slop: Float): Boolean {
        val delX = Math.abs(currentX - downX)
        val delY = Math.abs(currentY - downY)
        return !(delX <= slop && delY <= slop)
    }

    /**
     * pressed is true when it comes from the delayed runnable, which reports a click. It is false
     * on a release after the delay, which posts a rebind to show the highlight and reports an
     * update.
     */
    internal fun handleItemAction(position: Int, pressed: Boolean) {
        if (pressed) {
            listener?.onEffectClicked(dataList[position])
        } else {
            Handler().post( RefreshOnPlayTask(this))
            listener?.onEffectUpdated(dataList[position])
        }
    }
}
