/*
 * Shows a list of feeds as rows with a cover, title, description and play and like counts,
 * followed by one extra row holding an empty message. setData swaps in a new list and redraws
 * every row. Feed rows and the trailing row use the same layout. Each holder shows or hides views
 * depending on the row type, so every bind must reset visibility on recycled holders.
 */
package com.iqiyi.pizza.profile.album

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.publish.view.mentions.edit.util.FormatParserConverter

/**
 * The nullable context is only handed to FormatParserConverter when rendering descriptions.
 */
class AlbumDetailAdapter(
        val context: Context?
) : RecyclerView.Adapter<AlbumDetailAdapter.DetailHolder>() {

  /**
   * Until setData is called, the count is 1, so only the trailing empty-message row appears.
   */
  private var feeds = emptyList<Feed>()

  override fun onCreateViewHolder(viewGroup: ViewGroup, pos: Int): DetailHolder {
    return DetailHolder(viewGroup
        .inflate(R.layout.item_album_detail, false))
  }

  override fun getItemCount(): Int {
    // One extra trailing item that shows the empty message
    return feeds.size + 1
  }

  /**
   * With 3 feeds, positions 0 to 2 bind feeds and position 3, which equals feeds.size, binds the
   * empty row.
   */
  override fun onBindViewHolder(holder: DetailHolder, pos: Int) {
    if (pos < feeds.size) {
      holder.bind(feeds[pos])
    } else {
      holder.bindEmpty()
    }
  }

  /**
   * Keeps the given list reference and redraws all rows, since no per-item change is computed.
   */
  fun setData(list: List<Feed>) {
    feeds = list
    notifyDataSetChanged()
  }

  inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Width and height passed to picSize when building the cover URL.
     */
    private val coverWidth = 180
    private val coverHeight = 240

    /**
     * A holder may last have shown the empty row, so every feed view is made visible again before
     * being filled.
     */
    fun bind(feed: Feed) {

      itemView.findViewById<TextView>(R.id.tv_album_video_title).visibleOrGone(true)
      itemView.findViewById<ImageView>(R.id.iv_album_video_cover).visibleOrGone(true)
      itemView.findViewById<TextView>(R.id.tv_album_video_description).visibleOrGone(true)
      itemView.findViewById<TextView>(R.id.tv_album_video_play).visibleOrGone(true)
      itemView.findViewById<TextView>(R.id.tv_album_video_like).visibleOrGone(true)
      itemView.findViewById<ImageView>(R.id.iv_album_video_play).visibleOrGone(true)
      itemView.findViewById<ImageView>(R.id.iv_album_video_like).visibleOrGone(true)

      itemView.findViewById<TextView>(R.id.tv_album_video_title).text = feed.title
      itemView.findViewById<ImageView>(R.id.iv_album_video_cover)
          .loadImage(feed.staticCoverUrl.picSize(coverWidth, coverHeight, 1))
      itemView.findViewById<TextView>(R.id.tv_album_video_description)
          .text = FormatParserConverter(context, 0).convert(feed.description)
      // A missing statistics object or count gives empty text instead of "null".
      itemView.findViewById<TextView>(R.id.tv_album_video_play)
          .text = feed.statistics?.playCount?.toString().orEmpty()
      itemView.findViewById<TextView>(R.id.tv_album_video_like)
          .text = feed.statistics?.likeCount?.toString().orEmpty()
      // Hides the message a previous bindEmpty may have shown on this recycled holder.
      itemView.findViewById<TextView>(R.id.tv_message_empty).visibleOrGone(false)

      // Consume clicks without doing anything
      itemView.setOnClickListener { }
    }

    /**
     * Only visibility changes here, and the click listener set by a previous bind stays attached.
     */
    fun bindEmpty() {
      itemView.findViewById<TextView>(R.id.tv_album_video_title).visibleOrGone(false)
      itemView.findViewById<ImageView>(R.id.iv_album_video_cover).visibleOrGone(false)
      itemView.findViewById<TextView>(R.id.tv_album_video_description).visibleOrGone(false)
      itemView.findViewById<ImageView>(R.id.iv_album_video_play).visibleOrGone(false)
      itemView.findViewById<ImageView>(R.id.iv_album_video_like).visibleOrGone(false)
      itemView.findViewById<TextView>(R.id.tv_album_video_play).visibleOrGone(false)
      itemView.findViewById<TextView>(R.id.tv_album_video_like).visibleOrGone(false)
      itemView.findViewById<TextView>(R.id.tv_message_empty).visibleOrGone(true)
    }
  }
}
