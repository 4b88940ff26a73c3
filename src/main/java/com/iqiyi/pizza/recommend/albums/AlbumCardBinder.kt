/*
 * Binds one AlbumCard to a reused card view: it sets the title and grid spacing, fills a
 * two-column grid of albums, and wires the optional footer controls. Because views are reused
 * across positions, each call resets the title visibility, the grid's top margin and both footer
 * controls before the card's elements turn any of them back on. The item, more and change click
 * handlers receive this binder, the card and its adapter position, and the more and change
 * handlers also receive the card view.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setVisibleOrGone

internal class AlbumCardBinder(val owner: AlbumHomeFragment) : (View, AlbumCard, Int) -> Unit {
    override fun invoke(contentView: View, item: AlbumCard, position: Int) {
        // A type of -1 marks a card without a heading: the title is hidden and the grid's top
        // margin drops to 0. Any other type shows the title with a 16dp gap above the grid.
        if (item.type == -1) {
            contentView.findViewById<TextView>(R.id.tv_card_title).setVisibleOrGone(false)
            // Modify margin
            (contentView.findViewById<RecyclerView>(R.id.rv_album_cover).layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
            }.run {
                // Assigning layoutParams back, rather than only changing the existing object,
                // makes the view lay itself out again with the new margin.
                contentView.findViewById<RecyclerView>(R.id.rv_album_cover).layoutParams = this
            }
        } else {
            contentView.findViewById<TextView>(R.id.tv_card_title).setVisibleOrGone(true)
            contentView.findViewById<TextView>(R.id.tv_card_title).text = item.title
            (contentView.findViewById<RecyclerView>(R.id.rv_album_cover).layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 16.dpToPxInt()
            }.run {
                contentView.findViewById<RecyclerView>(R.id.rv_album_cover).layoutParams = this
            }
        }

        // reset more to default
        contentView.findViewById<TextView>(R.id.tv_album_more).setVisibleOrGone(false)
        // Both start hidden; an "element1" entry shows the more text, an "element2" entry the change card.
        contentView.findViewById<CardView>(R.id.cv_change).setVisibleOrGone(false)
        // init RecyclerView
        contentView.findViewById<RecyclerView>(R.id.rv_album_cover).layoutManager = GridLayoutManager(contentView.context, 2, GridLayoutManager.VERTICAL, false)
        // A new adapter and GridLayoutManager are built on every bind, so no album state from the
        // card last bound to this view carries over.
        val albumAdapter = AlbumListAdapter(item.albums, AlbumItemClickHandler(this, position, item), UserProfileClickHandler(this))
        // Nested recyclerView
        contentView.findViewById<RecyclerView>(R.id.rv_album_cover).isNestedScrollingEnabled = false
        contentView.findViewById<RecyclerView>(R.id.rv_album_cover).adapter = albumAdapter

        // element
        item.elements?.apply {
            for (element in this) {
                var clickView: View? = null
                when (element.area) {
                    "element1" -> {
                        // 更多
                        contentView.findViewById<TextView>(R.id.tv_album_more).setVisibleOrGone(true)
                        contentView.findViewById<TextView>(R.id.tv_album_more).text = element.description
                        clickView = contentView.findViewById<TextView>(R.id.tv_album_more)
                    }
                    "element2" -> {
                        // 换一换
                        contentView.findViewById<CardView>(R.id.cv_change).setVisibleOrGone(true)
                        contentView.findViewById<TextView>(R.id.tv_bottom_area).text = element.description
                        clickView = contentView.findViewById<CardView>(R.id.cv_change)
                    }
                }
                // The action picks the listener independently of the area, e.g. area element2 with
                // action 1 gives the change card the more listener.
                when (element.action) {
                    "1" -> {
                        clickView?.setOnClickListener(MoreButtonClickListener(this@AlbumCardBinder, contentView, item, position))
                    }
                    "2" -> {
                        clickView?.setOnClickListener(ChangeButtonClickListener(element, this@AlbumCardBinder, contentView, item, position))
                    }
                }
            }
        }
    }
}
