/*
 * Shows a list of album focus images as pager pages, one card per image, on a RecyclerPagerAdapter
 * whose holders all report that they can be reused. Every page has view type 0, so one inflated
 * card layout is bound again with each image's cover, corner image and click handler, and reset
 * clears that handler before the holder is reused.
 */
package com.iqiyi.pizza.recommend.albums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.app.view.recyclerpager.RecyclerPagerAdapter
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import kotlinx.android.synthetic.main.item_focus_album_card.view.*

class FocusAlbumPagerAdapter(
        private val focusImages: List<AlbumFocusImage>,
        private val pagerItemClickListener: (position: Int, AlbumFocusImage) -> Unit
) : RecyclerPagerAdapter() {

    class FocusAlbumViewHolder(itemView: View) : PagerViewHolder(itemView) {

        override fun canReuse(): Boolean {

            return true
        }

        override fun release() {
            // Do nothing
        }

        override fun reset() {

            // Clearing the listener keeps a reused card from reporting the position and image it
            // was last bound to.
            itemView.setOnClickListener(null)
        }
    }

    override fun getViewType(position: Int): Int {

        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_focus_album_card, parent, false)
        return FocusAlbumViewHolder(itemView)
    }

    override fun getCount(): Int {

        return focusImages.size
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {

        // A position outside the list leaves the holder unbound instead of throwing.
        val image = getImageAt(position) ?: return

        // 设置封面
        holder.itemView.iv_album_cover.loadImageWithPlaceholder(image.url, R.drawable.default_album_cover)
        holder.itemView.iv_superscript_cover.loadImageWithPlaceholder(image.superscriptFile, null)

        holder.itemView.setOnClickListener {
            pagerItemClickListener(position, image)
        }
    }

    private fun getImageAt(position: Int): AlbumFocusImage? {

        return if (position < 0 || count <= position) null else focusImages[position]
    }
}
