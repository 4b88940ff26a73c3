/*
 * Binds one Album into an item view of the album feed using the iv_n/tv_n view ids. It sets the
 * cover height, the work count, the cover and avatar images and the author and album names. It
 * then attaches four click listeners that all hold this binder. The listeners reach the fragment
 * through owner and the context through context. Callers use the binder as a (View, Album, Int)
 * function, so invoke simply forwards to bind.
 */
package com.iqiyi.pizza.album.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getColor
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util2.FontRegistry

class AlbumFeedItemBinder(val owner: AlbumFeedFragment,
                          private val itemHeight: Int,
                          val context: Context) : (View, Album, Int) -> Unit {

    override fun invoke(itemView: View, album: Album, position: Int) {
        bind(itemView, album, position)
    }

    private fun bind(itemView: View, album: Album, position: Int) {
        // Each bind forces the cover height to itemHeight, so recycled views keep a fixed cell
        // height.
        if (itemView.findViewById<RoundImageView>(ViewIds.iv_ncover) is RoundImageView) {
            itemView.findViewById<ImageView>(ViewIds.iv_ncover).layoutParams = itemView.findViewById<ImageView>(ViewIds.iv_ncover).layoutParams.apply {
                height = itemHeight
            }
        }

        // A missing statistics object falls back to the "0" text passed to formatCount.
        itemView.findViewById<TextView>(ViewIds.tv_production_count).text = album.statistics?.feedCount.formatCount("0")
        itemView.findViewById<TextView>(ViewIds.tv_production_count).typeface = FontRegistry.getDinTypeFace2()

        val placeholder = ColorDrawable(getColor(context, R.color.gingerbreadPlaceholder))
        // The cover is requested at a 360x360 size suffix, and a flat placeholder color shows
        // while it loads or when coverUrl is null.
        itemView.findViewById<RoundImageView>(ViewIds.iv_ncover).loadWithDrawable(
                album.coverUrl?.appendSizeSuffix(360, 360, 1), placeholder)

        // If the author or avatar is null, avatarUrl is null and the default author avatar mipmap
        // is shown.
        val avatarUrl = album.author?.avatar?.appendSizeSuffix(128, 128, 0)
        itemView.findViewById<ImageView>(ViewIds.iv_navatar).loadCircleWithPlaceholder(avatarUrl, R.mipmap.ic_album_author_avatar)

        itemView.findViewById<TextView>(ViewIds.tv_nname).text = album.author?.nickname

        itemView.findViewById<TextView>(ViewIds.tv_nalbum_name).text = album.name

        // The avatar and the nickname share the same behaviour, opening the author's profile.
        itemView.findViewById<ImageView>(ViewIds.iv_navatar).setOnClickListener(AuthorClickListener(this, album))
        itemView.findViewById<TextView>(ViewIds.tv_nname).setOnClickListener(AuthorClickListener(this, album))
        // The cover and the album name both open the album with mode 2 and carry the position for
        // the pingback.
        itemView.findViewById<RoundImageView>(ViewIds.iv_ncover).setOnClickListener(AlbumCoverClickListener(this@AlbumFeedItemBinder, album, position))
        itemView.findViewById<TextView>(ViewIds.tv_nalbum_name).setOnClickListener(AlbumNameClickListener(this@AlbumFeedItemBinder, album, position))
    }

}
