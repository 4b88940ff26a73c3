/*
 * Binds one Album into a "works" card laid out with the iv_/tv_ view ids. It works like
 * AlbumFeedItemBinder, but the count is shown as a label followed by a number in a separate
 * typeface. A tap anywhere on the card opens the album with mode 1. Its click listeners reach
 * owner and context through this binder.
 */
package com.iqiyi.pizza.album.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getColor
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util2.FontRegistry
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.TypefaceSpan

class AlbumWorksBinder(internal val owner: AlbumFeedFragment,
                       private val itemHeight: Int,
                       val context: Context) : (View, Album, Int) -> Unit {

    override fun invoke(itemView: View, album: Album, position: Int) {
        bind(itemView, album, position)
    }

    private fun bind(itemView: View, album: Album, position: Int) {
        // The cover height is reset to itemHeight on every bind, so recycled cards keep one
        // height.
        if (itemView.findViewById<RoundImageView>(ViewIds.iv_cover) is RoundImageView) {
            itemView.findViewById<ImageView>(ViewIds.iv_cover).layoutParams = itemView.findViewById<ImageView>(ViewIds.iv_cover).layoutParams.apply {
                height = itemHeight
            }
        }

        // A null statistics object or feedCount shows as "0".
        val feedCountText = album.statistics?.feedCount.formatCount("0")
        val worksStr: String = owner.resources.getString(R.string.album_feed_count)
        val stats: SpannableString = SpannableString("$worksStr $feedCountText")
        // The span starts one past the label to skip the space. With a 5-character label and a
        // count of "12", stats has 8 characters and the DIN typeface covers indices 6 to 8, which
        // is only the number.
        stats.setSpan(TypefaceSpan(FontRegistry.getDinTypeFace2()), worksStr.length + 1, stats.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        itemView.findViewById<TextView>(ViewIds.tv_works_stats).text = stats

        val placeholder = ColorDrawable(getColor(context, R.color.gingerbreadPlaceholder))
        itemView.findViewById<RoundImageView>(ViewIds.iv_cover).loadWithDrawable(
                album.coverUrl?.appendSizeSuffix(360, 360, 1), placeholder)

        val avatarUrl = album.author?.avatar?.appendSizeSuffix(128, 128, 0)
        itemView.findViewById<ImageView>(ViewIds.iv_avatar).loadCircleWithPlaceholder(avatarUrl, R.mipmap.ic_album_author_avatar)

        itemView.findViewById<TextView>(ViewIds.tv_name).text = album.author?.nickname

        itemView.findViewById<TextView>(ViewIds.tv_album_name).text = album.name

        // Debug output only; it reads the category list size each time a card is bound.
        Logger2.debug(album.javaClass, "categoryList size: ${PizzaManager.getCategories().size}")

        // Avatar and nickname taps both open the author's profile through the fragment.
        itemView.findViewById<ImageView>(ViewIds.iv_avatar).setOnClickListener(AuthorAvatarClickListener(this, itemView, album))
        itemView.findViewById<TextView>(ViewIds.tv_name).setOnClickListener(AuthorAvatarClickListener(this, itemView, album))
        // The listener is set on the whole itemView, so a tap on the card outside the avatar and
        // name opens the album.
        itemView.setOnClickListener(AlbumCardClickListener(this@AlbumWorksBinder, album))
    }
}
