/*
 * Shows a horizontal grid of share-sheet items and turns each tap into a save, a page action or a
 * share to a platform. Each cell is bound from one BottomSheetShare. A save first checks the
 * feed's video state. An item with no shareKey goes to the callback or the listener. Any other
 * item is routed by shareData.pingbackTarget: a feed passes a privacy check and then an audit
 * check, and an album passes its own privacy and audit check. Only then do the launch helpers open
 * ShareModule's dialog inside a coroutine. When the dialog reports a result, the share is tracked
 * for logged-in users.
 */
package com.iqiyi.pizza.app.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.BounceImageView
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.buildPlainText
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.util.startCheckFeedVideoState
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.velreren.share.ShareModule
import com.velreren.share.constant.ShareConstants
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import org.velreren.share.bean.ShareParams

/**
 * Every holder reads the same items, shareData, listener and callback, so setting listener or
 * callback after binding still affects later clicks.
 */
class ShareAdapter(
        private val inflater: LayoutInflater,
        private val items: List<BottomSheetShare>,
        val shareData: ShareData
) : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {

    /**
     * Receives downloads, dismissals and the fallback actions; while it is null, those clicks do
     * nothing.
     */
    var listener: ShareActionListener? = null

    /** The page's handler of the sheet's own actions, the items with no platform. */
    var callback: IShareCallback? = null

    /**
     * Only feedType and albumType take part in click routing; trackShare matches the same two
     * values as literals.
     */
    companion object {
        private val userType = "user"
        private val feedType = "feed"
        private val albumType = "album"
        private val topicType = "topic"
        private val sceneType = "scene"
    }

    /**
     * Read once, when the adapter is built; getShareTitle uses this feed, not the ShareData passed
     * to the helper methods.
     */
    private val feed = shareData.feed
    private val topic = shareData.topic

    override fun getItemCount(): Int = items.size

    /**
     * Passing the container with attachToRoot false gives the view layout params without attaching
     * it, and the holder's init needs those params.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ShareViewHolder {
        val view = inflater.inflate(R.layout.item_botom_sheet_grid, container, false)
        return ShareViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ShareViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }

    /**
     * Inner, so each holder reaches the adapter's listener, callback and shareData directly.
     */
    inner class ShareViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        /** The adapter this holder belongs to; the holder's extracted actions reach it through here. */
        val adapter: ShareAdapter get() = this@ShareAdapter

        @Volatile
        private var loading = false

        private var dialog: android.support.v7.app.AlertDialog? = null

        init {
            val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
            // Each cell gets screen width divided by 4.5, so four and a half cells are visible; on
            // a 1080 px wide screen a cell is 240 px.
            layoutParams.width = (itemView.context.resources.displayMetrics.widthPixels / 4.5).toInt()
        }

        fun bind(item: BottomSheetShare) {
            // The icon and label are reset on every bind because RecyclerView reuses holders for
            // other items.
            itemView.findViewById<BounceImageView>(ViewIds.iv_bs_item_icon).setImageResource(item.iconResId)
            itemView.findViewById<TextView>(ViewIds.tv_bs_item_label).text = item.label

            val text = item.label
            when (text) {
                itemView.context.getString(R.string.share_add_album), itemView.context.getString(R.string.share_album_added) -> {
                    // The preference is cleared before the bounce plays, so only the first album
                    // cell bound while it is true bounces, across the whole app.
                    if (PrefSettings.SHARE_COLLECT_GUIDE) {
                        // 只引导一次
                        PrefSettings.SHARE_COLLECT_GUIDE = false
                        itemView.findViewById<BounceImageView>(ViewIds.iv_bs_item_icon).playBounce()
                    }
                }
            }

            // Captured at bind time; the click lambda uses this value even if the holder is later
            // rebound.
            val shareKey = item.shareKey
            itemView.setOnClickListener {
                // Saving needs a feed; with a null feed the click does nothing. Outcomes are
                // checked in order: not sharable, then UNAUDIT, then any other non-NORMAL state,
                // and only NORMAL reaches onDownloadVideo.
                if (shareKey == ShareConstants.OPERATION_SAVE) {
                    shareData.feed?.let { feed ->
                        // 下载前检查视频状态
                        itemView.startCheckFeedVideoState(feed) { sharable: Boolean, videoState: Feed.VideoState ->
                            if (!sharable) {
                                showToast(AppContext.sharedInstance, itemView.context.getString(R.string.comment_publish_nonetwork))
                            } else if (videoState == Feed.VideoState.UNAUDIT) {
                                showToast(AppContext.sharedInstance, itemView.context.getString(R.string.player_download_unaudit_video_tips))
                            } else if (videoState != Feed.VideoState.NORMAL) {
                                showToast(AppContext.sharedInstance, itemView.context.getString(R.string.player_not_found))
                            } else {
                                listener?.onDownloadVideo(shareData)
                            }
                        }
                    }
                    // Returning here keeps a save from falling into the routing below.
                    return@setOnClickListener
                }

                // The sheet's own actions have no platform: they go to the page's callback, or to
                // its listener's matching members when the page set no callback.
                if (shareKey.isEmpty()) {
                    val context = itemView.context
                    // Labels are matched against localized resource text, so an item must carry
                    // exactly that string; a label matching no branch is ignored.
                    when (item.label) {
                        context.getString(R.string.share_reduce_recommend) -> callback?.onShareReduceRecommend(shareData) ?: listener?.onDownloadVideo(shareData)
                        context.getString(R.string.share_report_video) -> callback?.onShareReportVideo(shareData) ?: listener?.onShareWeibo(shareData)
                        context.getString(R.string.share_add_album), context.getString(R.string.share_album_added) -> callback?.onShareAddAlbum(shareData) ?: listener?.onReport(shareData)
                        context.getString(R.string.share_public_video) -> callback?.onMakeVideoPublic(shareData) ?: listener?.onCopyLink(shareData)
                        context.getString(R.string.share_private_video) -> callback?.onMakeVideoPrivate(shareData) ?: listener?.onShareWeChatMoments(shareData)
                        context.getString(R.string.share_delete_video) -> callback?.onShareDeleteVideo(shareData) ?: listener?.onShareQq(shareData)
                    }
                    return@setOnClickListener
                }

                // The item's shareKey is passed as the platform and the type string as the handler
                // key. For any other pingbackTarget (a profile, topic or contact), copy link goes to
                // the listener's onShareWeChat, where those pages copy their own link; other items
                // do nothing.
                when (shareData.pingbackTarget) {
                    // The feed's privacy is handled first and its audit status second; the share
                    // opens only when both allow it.
                    feedType -> checkVideoAudit(shareData, shareKey, feedType)
                    albumType -> checkAlbumPrivacy(shareData, shareKey, albumType)
                    else -> if (item.label == itemView.context.getString(R.string.share_copy_link)) listener?.onShareWeChat(shareData)
                }
            }
        }

        /**
         * 设置可见可不见
         */
        private fun setFeedPrivacy(feed: Feed) {
            // Throws if the feed has no id. The completion lambda is empty, so nothing here reacts
            // to the edit's result.
            PizzaManager.editFeed(itemView.context, null, feed.id!!, feed.privacyType, false) { }
        }

        /**
         * Starts a coroutine whose only work is asking the listener to dismiss the sheet.
         */
        private fun launchPrefetch(): Job = launchWithContext { listener?.onDismiss() }

        /**
         * 分享专辑优先需要检查隐私
         */
        private fun checkAlbumPrivacy(shareData: ShareData?, platform: String, handlerKey: String) {
            // A null shareData or album also takes this branch. Sharing happens only when
            // auditStatus is 1; for example privacy 0 with auditStatus 0 shows the auditing toast
            // and dismisses.
            if (shareData?.album?.privacy != 2) {
                if (shareData != null) {
                    val album = shareData.album
                    if (album != null && album.auditStatus == 1) {
                        launchPlatformShare(shareData, platform, handlerKey)
                        return
                    }
                }
                showToast(AppContext.sharedInstance, itemView.context.getString(R.string.share_album_detail_auditing))
                listener?.onDismiss()
            } else {
                DialogFactory(itemView.context).showConfirmDialog(
                        itemView.context.getString(R.string.share_album_public),
                        itemView.context.getString(R.string.share_album_public_yes),
                        itemView.context.getString(R.string.share_album_public_cancel),
                        {
                            // The album edit is sent and the share launches straight after it,
                            // without waiting for the edit to finish.
                            shareAlbum(shareData?.album, true)
                            shareData?.let { launchPlatformShare(it, platform, handlerKey) }
                        },
                        {
                            listener?.onDismiss()
                        })
            }
        }

        /**
         * 私密专辑需要公开
         */
        private fun shareAlbum(album: Album?, isPublic: Boolean) {
            if (album != null) {
                // Null name, description and cover are sent as empty strings; isPublic maps to
                // privacy 0, otherwise 1.
                PizzaManager.editAlbum(itemView.context, album.id, album.name ?: "", album.description ?: "", album.categoryId, album.coverUrl ?: "", if (isPublic) 0 else 1, null) { }
            }
        }

        /**
         * 分享视频前检查隐私和审核
         */
        private fun checkVideoAudit(shareData: ShareData, platform: String, handlerKey: String) {
            // Cancelling the privacy dialog dismisses the sheet. A failed audit dismisses and
            // shows a toast, and a passed audit opens the video share.
            checkPrivacy(shareData, {
                listener?.onDismiss()
            }, {
                checkFeedAudit(shareData, { listener?.onDismiss() }) {
                    launchVideoShare(shareData, platform, handlerKey)
                }
            })
        }

        /**
         * 保存视频前检查隐私和审核
         */
        private fun checkVideoPrivacy(shareData: ShareData) {
            // Same checks as checkVideoAudit, but a failed audit only shows the toast, because
            // onAuditing is null.
            checkPrivacy(shareData, {
                listener?.onDismiss()
            }, {
                checkFeedAudit(shareData, null) {
                    launchPrefetch()
                }
            })
        }

        /**
         * 私密视频需确认公开后再继续
         */
        private fun checkPrivacy(shareData: ShareData, onCancel: () -> Unit, onConfirm: () -> Unit) {
            val feed = shareData.feed
            // Only a non-null feed with privacyType 2 raises the dialog; any other case continues
            // at once. On confirm, the privacy edit is sent before onConfirm runs.
            if (feed != null && feed.privacyType == 2) {
                DialogFactory(itemView.context).showConfirmDialog(
                        itemView.context.getString(R.string.share_video_public),
                        itemView.context.getString(R.string.share_album_public_yes),
                        itemView.context.getString(R.string.share_album_public_cancel),
                        {
                            shareData.feed?.let { setFeedPrivacy(it) }
                            onConfirm()
                        },
                        {
                            onCancel()
                        })
            } else {
                onConfirm()
            }
        }

        /**
         * 审核通过才能继续，否则提示审核中
         */
        private fun checkFeedAudit(shareData: ShareData, onAuditing: (() -> Unit)?, onPassed: (() -> Unit)?) {
            val feed = shareData.feed
            // A null feed counts as not passed; onAuditing runs before the toast is shown.
            if (feed != null && feed.auditStatus == 1) {
                onPassed?.invoke()
            } else {
                onAuditing?.invoke()
                showToast(AppContext.sharedInstance, itemView.context.getString(R.string.share_video_auditing))
            }
        }

        private fun launchAlbumShare(platform: String, handlerKey: String): Job = launchWithContext {
            launchShareWithPrefix(platform, handlerKey)
        }

        private fun launchQqShare(platform: String, handlerKey: String): Job = launchWithContext { getRedirectUrl(platform) }

        private fun launchFeedShare(platform: String, handlerKey: String): Job = launchWithContext {
            launchShareWithPrefix(platform, handlerKey)
        }

        private fun launchPlatformShare(shareData: ShareData, platform: String, handlerKey: String): Job = launchWithContext {
            // Runs in a coroutine because resolveAvatarUrl suspends while it looks up a redirect
            // for "qq".
            showWebShare(handlerKey, "", "", resolveAvatarUrl(platform, handlerKey), platform, shareData)
        }

        private fun launchVideoShare(shareData: ShareData, platform: String, handlerKey: String): Job = launchWithContext {
            // The link is the feed's share page, tagged with the platform and the page shared
            // from; the picture is the video's cover.
            val url = "https://share.example/static/share/#/video?feed_id=${shareData.feed?.id}&album_id=${shareData.feed?.albumId}"
                    .shareH5UrlJoint(platform, shareData.fromWhere, shareData.isSelf, shareData.sourceInfoPage)
            // Content is empty. The image is the static cover, followed through its redirect only
            // for "qq". handlerKey is the non-empty "feed" here, so the title comes from the feed
            // text.
            showWebShare(getShareTitle(handlerKey, platform), "", resolveAvatarUrl(platform, shareData.feed?.staticCoverUrl.orEmpty()), url, platform, shareData)
        }

        private fun launchShareWithPrefix(platform: String, handlerKey: String): Job = launchWithContext { getShareTitle(platform, handlerKey) }

        /**
         * 分享标题，为空时使用默认文案
         */
        private fun getShareTitle(title: String, platform: String? = null): String {
            if (title != "") {
                if (platform == "sina") {
                    return if (feed?.buildPlainText(true).toString().isNullOrEmpty()) {
                        itemView.context.getString(R.string.share_video_title_or_description_default)
                    } else {
                        feed?.buildPlainText(true).toString()
                    }
                }
                return if (feed?.buildPlainText().toString().isNullOrEmpty()) {
                    itemView.context.getString(R.string.share_video_title_or_description_default)
                } else {
                    feed?.buildPlainText().toString()
                }
            }
            return itemView.context.getString(R.string.share_video_title_or_description_default)
        }

        /**
         * QQ 分享需要跳转后的真实地址
         */
        private suspend fun resolveAvatarUrl(platform: String, url: String): String {
            if (platform != "qq") {
                return url
            }
            // The lazy Deferred starts only when await is called, so the lookup runs on the
            // context asyncWithContext provides rather than on the caller.
            val deferred = asyncWithContext(start = CoroutineStart.LAZY) { getRedirectUrl(url) ?: url }
            val result = deferred.await()
            Logger2.debug(javaClass, "lwp share profile avatar url it: $result")
            return result
        }

        /**
         * execute() is a blocking network call, so this must run off the main thread, as it does
         * inside asyncWithContext.
         */
        private fun getRedirectUrl(url: String?): String? {
            val requester = VideoStreamRequester.create()
            var location: String? = null
            if (url != null) {
                try {
                    // A fixed query suffix is appended to the given url before the request is
                    // made.
                    val info = requester.getRedirectInfo("$url?pv=0.1").execute().body()
                    if (info != null) {
                        location = info.location
                    }
                    Logger2.debug(javaClass, "lwp share profile avatar url: $location")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return location ?: url
        }

        private fun showWebShare(title: String, content: String, description: String, url: String, platform: String, data: ShareData) {
            // The third parameter becomes the image URL and the second the description. The result
            // listener ignores both of its arguments, so every reported result, whatever it is,
            // triggers trackShare.
            val params = ShareParams.Builder().title(title).description(content).imgUrl(description).url(url).shareType("webpage").platfrom(platform)
                    .shareResultListener { _, _ -> trackShare(data) }.build()
            ShareModule.showDialog(itemView.context, params)
        }
    }

    /**
     * Lists all installed packages and walks them until one's name equals the fixed package name;
     * false when none does.
     */
    private fun checkWeChatInstalled(): Boolean {
        val pm = AppContext.sharedInstance.packageManager
        val pinfo = pm.getInstalledPackages(0)

        for (i in 0 until pinfo.size) {
            if (pinfo[i].packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    private fun trackShare(data: ShareData) {
        // Nothing is tracked without a valid login.
        if (!PizzaManager.hasValidLogin()) {
            return
        }
        // Only feed and album targets with a non-null id send feedback, each in a background
        // coroutine; every other target is ignored.
        when (data.pingbackTarget) {
            "feed" -> {
                data.feed?.id?.let { id -> asyncWithContext { PizzaManager.sendShareFeedback(id) } }
            }

            "album" -> {
                data.album?.id?.let { id -> asyncWithContext { PizzaManager.sendAlbumShareFeedback(id) } }
            }
        }
    }
}
