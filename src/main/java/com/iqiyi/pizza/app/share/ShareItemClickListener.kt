/*
 * Dispatches a tap on a share sheet row by comparing the row's label text with localized string
 * resources, so label resources decide the routing. Social-platform rows derive a pingback tag and
 * channel code, report to PingbackReporter, then branch on shareData.fromWhere to one of the
 * holder's share or privacy-check methods, passing along the constructor's source. Other rows
 * report where applicable and forward the adapter's shareData to a listener callback, or query
 * video state for a download. All data read comes from the holder and its adapter; the listener
 * itself keeps only holder and source.
 */
package com.iqiyi.pizza.app.share

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Share item click listener.
 * @param holder      The view holder to bind.
 */
internal class ShareItemClickListener(private val holder: ShareAdapter.ShareViewHolder,
                                      private val source: String) : View.OnClickListener {

    /**
     * Both when levels compare the label with getString results on every click; a label matching
     * none of them falls through with no action at all.
     */
    override fun onClick(view: View) {
        val text: CharSequence = holder.itemView.findViewById<TextView>(ViewIds.tv_bs_item_label).text
        when (text) {
            // Share to a social platform.
            holder.itemView.context.getString(R.string.share_weChat_friend),
            holder.itemView.context.getString(R.string.share_weChat_pyq),
            holder.itemView.context.getString(R.string.share_qq_friend),
            holder.itemView.context.getString(R.string.share_qq_space),
            holder.itemView.context.getString(R.string.share_weibo) -> {
                val channelTitle: String = holder.itemView.findViewById<TextView>(ViewIds.tv_bs_item_label).text.toString()
                val shareTitle: String
                val shareChannel: String
                // Maps the label to a pingback tag and a channel code; for example, the WeChat
                // moments label yields shareto_wfriend and wechat_pyq.
                when (channelTitle) {
                    holder.itemView.context.getString(R.string.share_weChat_pyq)  -> {
                        shareTitle = "shareto_wfriend"
                        shareChannel = "wechat_pyq"
                    }
                    holder.itemView.context.getString(R.string.share_weChat_friend) -> {
                        shareTitle = "shareto_weixin"
                        shareChannel = "wechat"
                    }
                    holder.itemView.context.getString(R.string.share_qq_friend) -> {
                        shareTitle = "shareto_qq"
                        shareChannel = "qq"
                    }
                    holder.itemView.context.getString(R.string.share_qq_space) -> {
                        shareTitle = "shareto_qzone"
                        shareChannel = "qqzone"
                    }
                    holder.itemView.context.getString(R.string.share_weibo) -> {
                        shareTitle = "shareto_weibo"
                        shareChannel = "sina"
                    }
                    else -> {
                        shareTitle = ""
                        shareChannel = ""
                    }
                }
                // fromWhere!! throws NullPointerException when fromWhere is null, before any share
                // starts; a null sourceId is sent as the text NULL.
                PingbackReporter.reportShareBlock(holder.adapter.shareData.fromWhere!!, shareTitle, holder.adapter.shareData.sourceId
                        ?: "NULL", holder.adapter.shareData.pingbackEntity)

                // This when has no else, so an unlisted fromWhere only sends the pingback above;
                // album_player checks privacy only when showLineCount is 1, otherwise it shares
                // directly.
                when (holder.adapter.shareData.fromWhere) {
                    "play_home", "follow_home", "homepage_rec" -> {
                        holder.shareToPlatform(holder.adapter.shareData, shareChannel, source)
                    }
                    "album_home" -> {
                        holder.checkAlbumPrivacy(holder.adapter.shareData, shareChannel, source)
                    }
                    "album_player" -> {
                        if (holder.adapter.shareData.showLineCount == 1) {
                            holder.checkAlbumPrivacy(holder.adapter.shareData, shareChannel, source)
                        } else {
                            holder.shareToPlatform(holder.adapter.shareData, shareChannel, source)
                        }
                    }
                    "0" -> {
                        holder.checkAlbumPrivacy(holder.adapter.shareData, shareChannel, source)
                    }
                    "scene_velist" -> {
                        holder.launchFeedShare(shareChannel, source)
                    }
                    "my_home" -> {
                        holder.launchVideoShare(holder.adapter.shareData, shareChannel, source)
                    }
                    "person_home" -> {
                        holder.launchVideoShare(holder.adapter.shareData, shareChannel, source)
                    }
                    "address_friend" -> {
                        holder.launchAlbumShare(shareChannel, source)
                    }
                    "tag_velist" -> {
                        holder.launchQqShare(shareChannel, source)
                    }
                }
            }
            else -> when (text) {
                holder.itemView.context.getString(R.string.share_copy_link) -> {
                    // Click copy link.
                    PingbackReporter.reportShareBlock(holder.adapter.shareData.fromWhere!!, "copy_link", holder.adapter.shareData.sourceId
                            ?: "NULL", holder.adapter.shareData.pingbackEntity)

                    // Only the three feed sources check privacy first; every other source goes
                    // straight to onShareWeChat.
                    when (holder.adapter.shareData.fromWhere) {
                        "play_home", "follow_home", "homepage_rec" -> {
                            holder.checkPrivacy(holder.adapter.shareData)
                        }
                        else -> {
                            holder.adapter.listener?.onShareWeChat(holder.adapter.shareData)
                        }
                    }
                    // Tracking runs after either branch, and only while PizzaManager.isSyncing is
                    // true.
                    if (PizzaManager.isSyncing) {
                        holder.adapter.trackShare(holder.adapter.shareData)
                    }
                }
                holder.itemView.context.getString(R.string.share_public_video) -> {
                    holder.adapter.listener?.onCopyLink(holder.adapter.shareData)
                }
                holder.itemView.context.getString(R.string.share_private_video) -> {
                    holder.adapter.listener?.onShareWeChatMoments(holder.adapter.shareData)
                }
                // After reporting, the state query runs only if the adapter has a feed with a
                // non-null id; VideoStateHandler is constructed with this listener.
                holder.itemView.context.getString(R.string.share_local_video_download) -> {
                    PingbackReporter.reportShareBlock(holder.adapter.shareData.fromWhere!!, "video_download",
                            holder.adapter.shareData.sourceId ?: "NULL", holder.adapter.shareData.pingbackEntity)
                    val feed: Feed? = holder.adapter.getFeed()
                    feed?.id?.let {
                        PizzaManager.getFeedVideoState(it, VideoStateHandler(this))
                    }
                }
                holder.itemView.context.getString(R.string.share_delete_video) -> {
                    holder.adapter.listener?.onShareQq(holder.adapter.shareData)
                }
                holder.itemView.context.getString(R.string.share_reduce_recommend) -> {
                    PingbackReporter.reportShareBlock(holder.adapter.shareData.fromWhere!!, "video_filter",
                            holder.adapter.shareData.sourceId ?: "NULL",
                            holder.adapter.shareData.pingbackEntity)
                    holder.adapter.listener?.onDownloadVideo(holder.adapter.shareData)
                }
                holder.itemView.context.getString(R.string.share_report_video) -> {
                    PingbackReporter.reportShareBlock(holder.adapter.shareData.fromWhere!!, "video_report",
                            holder.adapter.shareData.sourceId ?: "NULL", holder.adapter.shareData.pingbackEntity)
                    holder.adapter.listener?.onShareWeibo(holder.adapter.shareData)
                }
                // The add and already-added labels both call onReport with the same data, so the
                // listener cannot tell them apart from this call.
                holder.itemView.context.getString(R.string.share_add_album) -> {
                    //进入单视频收藏到列表
                    holder.adapter.listener?.onReport(holder.adapter.shareData)
                }
                holder.itemView.context.getString(R.string.share_album_added) -> {
                    //进入取消收藏到列表
                    holder.adapter.listener?.onReport(holder.adapter.shareData)
                }
            }
        }
    }
}
