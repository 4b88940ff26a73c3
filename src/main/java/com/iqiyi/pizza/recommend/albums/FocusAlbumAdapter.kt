/*
 * Shows focus images as pager pages, with one view type and one inflated layout for every page.
 * Binding loads the image url with rounded corners, using a default cover drawable, and the
 * superscript file, then sets a click listener that reports the page position and its image.
 * Holders drop that listener on reset, and the next bind sets a fresh one. The page count follows
 * the size of the list passed in.
 */
package com.iqiyi.pizza.recommend.albums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.a.ItemHolder
import com.iqiyi.pizza.app.view.a.PagerHolderAdapter
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.loadWithRadius
import kotlinx.android.synthetic.main.item_focus_album_card.view.*

class FocusAlbumAdapter(private val focusImages: List<AlbumFocusImage>,
                        private val pagerItemClickListener: (Int, AlbumFocusImage) -> Unit)
    : PagerHolderAdapter() {

    class FocusAlbumViewHolder(itemView: View) : ItemHolder(itemView) {

        override fun reset() {
            itemView.setOnClickListener(null)
        }

        override fun canRecycle(): Boolean {
            return true
        }

        override fun release() {

        }
    }

    override fun getCount() = focusImages.size

    private fun getFocusImage(position: Int): AlbumFocusImage? {
        // Positions outside 0 to count-1 give null, and bindViewHolder then returns, leaving the
        // page unbound.
        return if (position < 0 || count <= position) {
            null
        } else {
            focusImages[position]
        }
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_focus_album_card,
                parent, false)
        return FocusAlbumViewHolder(itemView)
    }

    override fun bindViewHolder(holder: ItemHolder, position: Int) {
        val focusImage = getFocusImage(position) ?: return
        holder.itemView.iv_album_cover.loadWithRadius(focusImage.url, R.drawable.default_album_cover)
        holder.itemView.iv_superscript_cover.loadWithDrawable(focusImage.superscriptFile, null)

        holder.itemView.setOnClickListener {
            // The position and image are captured at bind time.
            pagerItemClickListener(position, focusImage)
        }
    }
}
