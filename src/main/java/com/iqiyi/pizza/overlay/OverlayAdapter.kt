/*
 * Shows subtitle styles in a RecyclerView, each row with its cover, a preview text drawn in that
 * style, and a check mark on the selected row. The adapter keeps the list and one selected index;
 * setItems, selectIndex and clearSelection replace them and redraw all rows. Row taps update the
 * index and report to the SelectionListener, which is the constructing context only when that
 * context implements the interface.
 */
package com.iqiyi.pizza.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.share.sdk.videoedit.model.SubtitleStyle
import java.io.File

class OverlayAdapter(context: Context) : RecyclerView.Adapter<OverlayAdapter.ItemHolder>() {
    private var items: List<SubtitleStyle> = emptyList()

    /**
     * -1 means no selection, which matches no position, so no check mark shows.
     */
    private var selectedIndex = -1
    /**
     * Stays null if the context is not a SelectionListener; taps then still move the selection,
     * just without callbacks.
     */
    var listener: SelectionListener? = null
        private set

    init {
        if (context is SelectionListener) {
            listener = context
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(viewGroup.inflate2(R.layout.item_overlay, attachToRoot = false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Selection is matched by position, so the check mark follows the index, not the style
        // object.
        holder.bind(items[position], position == selectedIndex)
    }

    fun setItems(list: List<SubtitleStyle>) {
        this.items = list
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedIndex = -1
        notifyDataSetChanged()
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each branch sets typeface, text color, stroke and background, so a recycled row keeps
     * nothing from the style it showed before.
     */
    private fun applySubtitleStyle(subtitleView: StrokeTextView, subtitleStyle: SubtitleStyle) {
        if (subtitleStyle.isDefault()) {
            subtitleView.typeface = null
            subtitleView.setTextColor(Color.BLACK)
            subtitleView.setStrokeState(false)
            subtitleView.clearStroke()
            subtitleView.setBackgroundResource(0)
        } else {
            // set font
            val fontDir = AppDirectories.getFontDir(AppContext.sharedInstance)?.absolutePath
            // Only the file name of the style's font path is used, looked up in the app's font
            // directory.
            val fontFileName = MediaFileUtils.getFileName(subtitleStyle.getFontPath())
            // Stays null if the name is empty, the file is missing or loading throws, which leaves
            // the default typeface.
            var typeface: Typeface? = null
            if (!TextUtils.isEmpty(fontFileName)) {
                val path = "$fontDir${File.separator}$fontFileName"
                if (File(path).exists()) {
                    try {
                        typeface = Typeface.createFromFile(path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            subtitleView.typeface = typeface

            // set style & color
            val subtitleColor = subtitleStyle.getTextColor()
            // Color arrays are read as alpha, red, green, blue, the order Color.argb takes.
            subtitleView.setTextColor(Color.argb(subtitleColor[0], subtitleColor[1], subtitleColor[2], subtitleColor[3]))
            if (subtitleStyle.hasStroke()) {
                subtitleView.setStrokeState(true)
                val strokeColor = subtitleStyle.getStrokeColor()
                subtitleView.setStroke(Color.argb(strokeColor[0], strokeColor[1], strokeColor[2], strokeColor[3]),
                        subtitleStyle.getStrokeX(), subtitleStyle.getStrokeY())
            } else {
                subtitleView.setStrokeState(false)
                subtitleView.clearStroke()
            }
            // A value of 0 sets no background resource and clears the view's background.
            if (subtitleStyle.getBackgroundRes() != 0) {
                subtitleView.setBackgroundResource(subtitleStyle.getBackgroundRes())
            } else {
                subtitleView.setBackgroundResource(0)
            }
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: SubtitleStyle, isSelected: Boolean) {
            itemView.findViewById<ImageView>(ViewIds.overlay_cover).setImageResource(model.getCoverRes())
            val subtitleView = itemView.findViewById<StrokeTextView>(ViewIds.overlay_subtitle)
            applySubtitleStyle(subtitleView, model)
            val choosenView = itemView.findViewById<ImageView>(ViewIds.overlay_choose)
            choosenView.setVisibleOrGone(isSelected)

            itemView.setOnClickListener {
                val previousIndex = selectedIndex
                // Found by equality search, so among equal styles the first one is selected.
                selectedIndex = items.indexOf(model)

                // Only a tap with no prior selection reports onItemSelected; later taps, even on
                // another row, report onItemDeselected with the new index.
                if (previousIndex == -1) {
                    listener?.onItemSelected(model, selectedIndex)
                } else {
                    listener?.onItemDeselected(model, selectedIndex)
                }
                // Redraw moves the check mark from the old row to the tapped one.
                notifyDataSetChanged()
            }
        }
    }

    interface SelectionListener {
        fun onItemSelected(item: SubtitleStyle, index: Int)

        fun onItemDeselected(item: SubtitleStyle, index: Int)
    }
}
