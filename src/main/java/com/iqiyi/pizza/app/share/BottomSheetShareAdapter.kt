/*
 * Builds the cells of a share panel from a list of BottomSheetShare items and turns a tap on a
 * cell into a share, link-copy, album, privacy, download, moderation or report action for the
 * ShareData the adapter was made with. Each tap is dispatched by comparing the cell's label text
 * with string resources. For the share platforms, the branch is chosen by shareData.fromWhere: a
 * video, album, topic, scene, address or user-profile share. Video and album shares first run
 * privacy and audit checks. Each share coroutine shows a loading dialog, looks up server share
 * text through PizzaRepo, builds the page URL and hands title, description, image and URL to
 * ShareModule. A share result can trigger reportShare, which sends feedback for feed or album
 * shares only when the user is logged in through the passport.
 */
package com.iqiyi.pizza.app.share

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.BounceImageView
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.shareH5AppendPlanNo
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.iqiyi.pizza.ext.formatDescriptionForVideoShare
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.debug
import com.velreren.share.ShareModule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import org.velreren.android.video.ui.account.util.PassportApiTest
import org.velreren.share.bean.ShareParams
import com.iqiyi.pizza.data.GrowingRepo
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.elapsed
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay

/**
 * Description: 分享面板gridView的适配器
 */
class BottomSheetShareAdapter(val inflater: LayoutInflater,
                              val items: List<BottomSheetShare>,
                              val shareData: ShareData) : RecyclerView.Adapter<BottomSheetShareAdapter.GridItemViewHolder>() {

    //数据源
    private val feed: Feed? = shareData.feed
    /**
     * Both feed and topic are read once from shareData when the adapter is built, so later changes
     * to shareData.feed or shareData.topic do not reach getShareDescription, shareTopic or the
     * download branch.
     */
    private val topic = shareData.topic

    /**
     * Content-type keys passed to PizzaRepo.getTargetShareText to pick server share text; feedType
     * is also matched against ShareData.type in reportShare.
     */
    companion object {
        private var userType = "user"   //用户分享数据类型
        internal var feedType = "feed"     //视频分享数据类型
        private var albumType = "album" //专辑分享数据类型
        private var topicType = "topic" //话题分享数据类型
        private var sceneType = "scene" //场景分享数据类型
    }

    /**
     * Receives every non-share action (copy link, album, privacy, download, delete, filter,
     * report) and onShareDialogClose when a check stops a share; when it is null those taps do
     * nothing.
     */
    var callback: IShareCallback? = null

    fun setShareCallback(c: IShareCallback?) {
        callback = c
    }

    /**
     * Every cell uses the same layout, so the second argument is ignored.
     */
    override fun onCreateViewHolder(container: ViewGroup, position: Int): GridItemViewHolder {
        val view = inflater.inflate(R.layout.item_botom_sheet_grid, container, false)
        return GridItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Binding is done entirely by the holder, which also installs the click listener for that
     * item.
     */
    override fun onBindViewHolder(viewHolder: GridItemViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }


    /**
     * Wraps a GrowingRepo call so reportShare can pass it to async; toInt() keeps only the low 32
     * bits of the Long it is given (an album id in reportShare).
     */
    private inner class SendAlbumShareFeedbackCoroutine(private val timestamp: Long) {
        suspend fun run() = GrowingRepo.sendAlbumShareFeedback(timestamp.toInt())
    }

    /**
     * Same as the album wrapper but for feeds; the feed id from reportShare is also narrowed to
     * Int by toInt().
     */
    private inner class SendFeedShareFeedbackCoroutine(private val timestamp: Long) {
        suspend fun run() = GrowingRepo.sendFeedShareFeedback(timestamp.toInt())
    }

    /**
     * One grid cell. Its share coroutines share the loading flag and the single dialog reference
     * below, so only one loading or progress dialog is tracked per cell at a time.
     */
    inner class GridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @Volatile
        var loading = false
        /**
         * Holds the current loading or progress dialog so startLoading, stopLoading and
         * DisableShareCoroutine can dismiss it; it is null when no dialog is tracked.
         */
        var dialog: AlertDialog? = null

        /**
         * Width is the screen width divided by 4.5, so four and a half cells fit across; for
         * example, 1080 px gives cells 240 px wide.
         */
        init {
            //设定每个格子的宽度
            itemView.layoutParams.width = (itemView.context.resources.displayMetrics.widthPixels / 4.5).toInt()
        }

        fun bind(item: BottomSheetShare) {
            //绑定图标和数据
            itemView.findViewById<BounceImageView>(R.id.iv_bs_item_icon).setImageResource(item.iconResId)
            itemView.findViewById<TextView>(R.id.tv_bs_item_label).text = item.label

            // Both album cells share one guide flag; the flag is cleared before the bounce, so the
            // bounce runs once per true value of the flag even when both cells are bound in the
            // same pass.
            when (item.label) {
                itemView.context.getString(R.string.share_add_album) -> {
                    if (PrefSettings.SHARE_COLLECT_GUIDE) {
                        PrefSettings.SHARE_COLLECT_GUIDE = false
                        itemView.findViewById<BounceImageView>(R.id.iv_bs_item_icon).bounce()
                    }
                }
                itemView.context.getString(R.string.share_album_added)-> {
                    if (PrefSettings.SHARE_COLLECT_GUIDE) {
                        PrefSettings.SHARE_COLLECT_GUIDE = false
                        itemView.findViewById<BounceImageView>(R.id.iv_bs_item_icon).bounce()
                    }

                }
            }

            // The direction key is taken at bind time and later passed to getTargetShareText, so
            // the server can return text specific to this share destination.
            val direction = item.getDirectionByLabel()

            //设置格子点击事件
            itemView.setOnClickListener {
                // The click reads the label back from the TextView, not from the bound item, so
                // the text last set by bind decides the action.
                val label = itemView.findViewById<TextView>(R.id.tv_bs_item_label).text
                when (label) {
                    //微信好友,朋友圈,QQ好友空间,微博
                    itemView.context.getString(R.string.share_weChat_friend),//微信好友
                    itemView.context.getString(R.string.share_weChat_pyq),//微信朋友圈
                    itemView.context.getString(R.string.share_qq_friend),//QQ好友
                    itemView.context.getString(R.string.share_qq_space),//QQ空间
                        itemView.context.getString(R.string.share_weibo) -> { //微博
                        // Both keys start empty and are set by the when below; the platform key
                        // chooses the share SDK target and the per-platform text, and shareWhere
                        // is only sent to statistics.
                        var platform = ""
                        var shareWhere = ""
                        //根据数据类型及分享目的地,选择适合分享
                        val currPlatform = itemView.findViewById<TextView>(R.id.tv_bs_item_label).text.toString()

                        // Maps the visible label to a platform key and a statistics key; for
                        // example, the QQ-space label gives "qqzone" and "shareto_qzone".
                        when {
                            currPlatform == itemView.context.getString(R.string.share_weChat_pyq) -> {//微信朋友圈
                                platform = "wechat_pyq"
                                shareWhere = "shareto_wfriend"
                            }
                            currPlatform == itemView.context.getString(R.string.share_weChat_friend) -> {//微信好友
                                platform = "wechat"
                                shareWhere = "shareto_weixin"
                            }
                            currPlatform == itemView.context.getString(R.string.share_qq_friend) -> {//QQ好友
                                platform = "qq"
                                shareWhere = "shareto_qq"
                            }
                            currPlatform == itemView.context.getString(R.string.share_qq_space) -> {//QQ空间
                                platform = "qqzone"
                                shareWhere = "shareto_qzone"
                            }
                            currPlatform == itemView.context.getString(R.string.share_weibo) -> { //微博
                                platform = "sina"
                                shareWhere = "shareto_weibo"
                            }
                        }

                        //发送分享点击统计
                        StatisticsForClick.sendShareToClickStatistic(shareData.fromWhere!!, shareWhere, shareData.id ?: "NULL")

                        //根据分享位置进行对应的操作
                        when (shareData.fromWhere) {
                            "play_home",
                            "homepage_rec",
                            "follow_home",
                            "album_player" -> {
                                //播放聚合页, 首页推荐, 关注, 专辑播放页的分享面板
                                if (shareData.showLineCount == 1 &&
                                        shareData.fromWhere == "album_player") {
                                    //判断专辑审核状态和隐私状态
                                    shareAlbumOrConfirm(shareData, platform, direction)
                                } else {
                                    // Every source in this group except album_player with a single
                                    // line of items shares the current video, after the privacy
                                    // and audit checks.
                                    shareWithPlatform(shareData, platform, direction)
                                }
                            }
                            "album_home",
                            "0" -> {//专辑主页
                                //判断专辑审核状态和隐私状态
                                shareAlbumOrConfirm(shareData, platform, direction)
                            }
                            "tag_home" -> {
                                //话题主页
                                shareTopic(platform, direction)
                            }
                            "scene_velist" -> {
                                //场景
                                shareScene(platform, direction)
                            }
                            "address_home" -> {
                                //地址主页
                                shareAddress(platform, direction)
                            }
                            "my_home" -> {
                                //个人中心
                                shareUserProfile(shareData, platform, direction)
                            }

                        }
                    }
                    // Only play_home and homepage_rec check privacy and audit before copying;
                    // other sources pass straight to the callback.
                    itemView.context.getString(R.string.share_copy_link) -> {     //复制链接
                        when (shareData.fromWhere) {
                            "play_home",
                            "homepage_rec" -> {
                                //播放页面检查隐私和审核状态后复制
                                shareCopyLink(shareData)
                            }
                            else -> {
                                //其他页面直接复制
                                callback?.onShareCopyLink(shareData)
                            }
                        }
                        // Reports the share only when the user is logged in; reportShare also
                        // checks isPassportLogin before sending anything.
                        if (PizzaRepo.isLogin()) {
                            reportShare(shareData)
                        }
                    }
                    // Both album labels call the same callback, which decides whether to add or
                    // remove based on shareData.
                    itemView.context.getString(R.string.share_add_album) -> {     //添加专辑
                        callback?.onShareAddAlbum(shareData)
                    }
                    itemView.context.getString(R.string.share_album_added) -> {  //取消添加专辑
                        callback?.onShareAddAlbum(shareData)

                    }
                    // Privacy changes are left to the callback; the adapter itself does not change
                    // the feed here.
                    itemView.context.getString(R.string.share_public_video) -> {  //公开视频
                        callback?.onMakeVideoPublic(shareData)
                    }
                    itemView.context.getString(R.string.share_private_video) -> { //私有视频
                        callback?.onMakeVideoPrivate(shareData)
                    }
                    // The statistic is sent before the state check, so it is counted even when the
                    // download is refused or the feed id is null.
                    itemView.context.getString(R.string.share_local_video_download) -> { //下载视频
                        //发送点击统计
                        StatisticsForClick.sendShareToClickStatistic(shareData.fromWhere!!, "video_download", shareData.id ?: "NULL")

                        // With no feed id nothing further happens, not even a toast.
                        val feedId = feed?.id
                        if (feedId != null) {
                            //检测feed的状态，正常的才可以进行下载
                            PizzaRepo.needCheckFeedState(feedId) { requestSuc, feedState ->
                                when {
                                    // The order matters: a failed request is reported first, then
                                    // UNAUDIT gets its own message, and any other state except
                                    // NORMAL shows the not-found message; only NORMAL reaches the
                                    // download callback.
                                    !requestSuc -> {
                                        PassportApiTest.toast(itemView.context.getString(R.string.comment_publish_nonetwork))
                                    }
                                    feedState == Feed.VideoState.UNAUDIT -> {
                                        PassportApiTest.toast(itemView.context.getString(R.string.player_download_unaudit_video_tips))
                                    }
                                    feedState != Feed.VideoState.NORMAL -> {
                                        PassportApiTest.toast(itemView.context.getString(R.string.player_not_found))
                                    }
                                    else -> {
                                        callback?.onShareLocalVideoDownload(shareData)
                                    }
                                }
                            }
                        }
                    }
                    // Deletion and the remaining actions are handled entirely by the callback.
                    itemView.context.getString(R.string.share_delete_video) -> { //删除视频
                        callback?.onShareDeleteVideo(shareData)
                    }
                    itemView.context.getString(R.string.share_reduce_recommend) -> { //不推荐
                        //发送点击统计
                        StatisticsForClick.sendShareToClickStatistic(shareData.fromWhere!!, "video_filter", shareData.id ?: "NULL")
                        callback?.onShareReduceRecommend(shareData)
                    }
                    itemView.context.getString(R.string.share_report_video) -> { //举报
                        //发送点击统计
                        StatisticsForClick.sendShareToClickStatistic(shareData.fromWhere!!, "video_report", shareData.id ?: "NULL")
                        callback?.onShareReportVideo(shareData)
                    }
                    else -> {/*donothing*/ }
                }
            }
        }


        //开始loading
        fun startLoading(): Job {
            // Runs on the UI through launchUI and returns the Job, which the share coroutines
            // later hand to stopLoading.
            return launchUI {
                //网络请求获取数据中，禁止点击格子项
                dialog?.dismiss()
                loading = true
                dialog = DialogFactory(itemView.context).createLoadingDialog().apply {
                    // If the user closes the dialog before the share is built, loading is reset
                    // here; stopLoading later dismisses and clears the field again.
                    setOnDismissListener(DialogInterface.OnDismissListener {
                        //当用户关闭dialog的时候，恢复状态并关闭dialog
                        loading = false
                        dialog?.dismiss()
                    })
                }
            }
        }


        //结束loading
        private fun stopLoading(job: Job) {
            // Cancelling the loading Job stops its coroutine if it has not finished; the flag is
            // then reset and the dialog dismissed and released, so the next share starts with no
            // dialog.
            job.cancel()
            loading = false
            dialog?.dismiss()
            dialog = null
        }

        /**
         * 检查隐私和审核状态后分享到对应平台
         *
         * @param b        shareData
         * @param platform 平台
         * @param direction 分享目的地
         */
        private fun shareWithPlatform(b: ShareData, platform: String, direction: String) {
            // Runs the privacy check first and the audit check only if the user keeps or makes the
            // video public; a refusal at either step asks the callback to close the panel.
            checkPublicPrivacy(b, {
                callback?.onShareDialogClose()
            }, {
                checkAuditStatus(b, {
                    callback?.onShareDialogClose()
                }, {
                    shareTask(platform, direction)
                })
            })
        }

        /**
         * 复制分享链接
         *
         * @param b        shareData
         */
        private fun shareCopyLink(b: ShareData) {
            // Same gate as shareWithPlatform, but the final step asks the callback to copy the
            // link instead of building a share.
            checkPublicPrivacy(b, {
                callback?.onShareDialogClose()
            }, {
                checkAuditStatus(b, {
                    callback?.onShareDialogClose()
                }, {
                    callback?.onShareCopyLink(b)
                })
            })
        }

        /**
         * check视频公开私有属性
         * 私密视频可改为公开
         *
         * @param b  分享Bean
         * @param f1 负回调
         * @param c  正回调
         */
        private fun checkPublicPrivacy(b: ShareData, f1: () -> Unit, c: () -> Unit) {
            // privacyType 2 marks a private video; a null feed gives null here and goes straight
            // to the positive callback.
            if (b.feed?.privacyType == 2) { // 私密视频
                DialogFactory(itemView.context).showConfirmDialog(itemView.context.getString(R.string.share_video_public), itemView.context.getString(R.string.share_album_public_yes), itemView.context.getString(R.string.share_album_public_cancel), {
                    // The local flag is changed before makeFeedPublic sends the edit request, and
                    // c() runs right after the request is started, without waiting for its result.
                    b.feed?.setPrivate(false)
                    b.feed!!.makeFeedPublic()
                    c()
                }, {
                    f1()
                })
            } else {
                c()
            }
        }

        //check审核状态
        private fun checkAuditStatus(data: ShareData, f1: (() -> Unit)?, c: (() -> Unit)?) {
            // Only auditStatus 1 passes; any other value, including a null feed, calls the
            // negative callback and then shows the auditing toast.
            if (data.feed?.auditStatus == 1) {

                c?.invoke()

            } else {
                f1?.invoke()

                AppContext.toast(itemView.context.getString(R.string.share_video_auditing))

            }
        }

        /**
         * 个人中心
         * @param n 分享数据
         * @param o 平台
         * @param p 目的地
         */
        private fun shareUserProfile(n: ShareData, o: String, p: String): Job {
            // The profile page URL is built from the user id, gets the platform and source
            // parameters added, then the plan number from server text if there is any.
            return launchUI {
                // 获取数据过程中，禁用点击
                loading = true
                // loading is set before the dialog appears, so taps are blocked from the start;
                // startLoading sets it again inside its own UI coroutine.
                val loadingJob = startLoading()

                //获取title，desc，分享图
                var title: String? = null
                var desc: String? = null
                var avatarUrl: String?
                val shareSelf = itemView.context.getString(R.string.share_profile_self)
                // The three formatted strings all put in the nickname; with a null profile the
                // nickname argument is null.
                val shareSomeBodyToYou = itemView.context.getString(R.string.share_profile_to_you, n.userProfile?.nickname)
                val shareSomeBody = itemView.context.getString(R.string.share_profile, n.userProfile?.nickname)
                val shareSomeBodyToYouWeiBo = itemView.context.getString(R.string.share_profile_to_you_weibo, n.userProfile?.nickname)

                debug(javaClass, "xyz share profile avatar: ${n.userProfile?.avatar}")

                var url = "https://share.example/static/share/#/user?user_id=" + n.userProfile?.uid.toString()
                debug(javaClass, "xyz share shareData?.userProfile?.url: $url")
                // shareH5UrlJoint adds the platform key, source page, self flag and source info to
                // the base page URL.
                url = shareH5UrlJoint(url, o, n.fromWhere, n.isSelf, n.sourceInfoPage)

                // picId stays 0 when there is no server text; otherwise it becomes the server plan
                // number and is added to the URL by shareH5AppendPlanNo.
                var picId: Int? = 0
                // Server text for this direction and user takes priority over every per-platform
                // default below, including the image.
                val shareText = PizzaRepo.getTargetShareText(p, userType, n.userProfile?.uid)
                if (shareText != null) {
                    title = shareText.title
                    desc = shareText.desc
                    avatarUrl = shareText.imageUrl
                    picId = shareText.planNo
                } else {
                    // Default texts per platform: for "wechat" when isSelf is true, the title is
                    // the share-profile text and the description the self text; for a platform key
                    // outside these five, title and desc stay null.
                    when (o) {
                        "wechat" -> {//微信
                            title = shareSomeBody
                            if (n.isSelf) {
                                desc = shareSelf
                            } else {
                                desc = shareSomeBodyToYou
                            }
                        }
                        "wechat_pyq" -> {//微信朋友圈
                            title = shareSomeBodyToYou
                            desc = ""
                            if (n.isSelf) {
                                title = shareSelf
                            }
                        }
                        "qq" -> {//QQ
                            title = shareSomeBody
                            desc = shareSomeBodyToYou
                            if (n.isSelf) {
                                desc = shareSelf
                            }
                        }
                        "qqzone" -> {// QQ空间
                            title = shareSomeBodyToYou
                            desc = ""
                            if (n.isSelf) {
                                title = shareSelf
                            }
                        }
                        "sina" -> {//新浪微博
                            title = ""
                            desc = shareSomeBodyToYouWeiBo
                            if (n.isSelf) {
                                desc = shareSelf
                            }
                        }
                    }
                    // Without server text the share image is the profile avatar.
                    avatarUrl = n.userProfile?.avatar
                }
                // Only the "qq" platform has its image URL replaced by the redirect target; other
                // platforms keep it as is.
                avatarUrl = fetchAvatarUrl(o, avatarUrl)
                url = shareH5AppendPlanNo(url, picId)

                showShareDialog(title, desc, avatarUrl, url, o, n)

                // The loading dialog is closed only after ShareModule.showDialog has been called.
                stopLoading(loadingJob)
            }
        }

        /**
         * 私密专辑先确认改为公开,审核未通过则不分享
         *
         * @param b        shareData
         * @param c        platform
         * @param d 分享目的地
         */
        private fun shareAlbumOrConfirm(b: ShareData?, c: String, d: String) {
            // privacy 2 marks a private album; the user must confirm making it public before it
            // can be shared.
            if (b?.album?.privacy == 2) {
                DialogFactory(itemView.context).showConfirmDialog(itemView.context.getString(R.string.share_album_public), itemView.context.getString(R.string.share_album_public_yes), itemView.context.getString(R.string.share_album_public_cancel), {
                    // With privacy 2 the flag is true, so updateAlbumPrivacy sends 0 as the new
                    // privacy value; the share below does not wait for that update.
                    updateAlbumPrivacy(b?.album, b?.album?.privacy != 0)

                    // Even after confirming, only an album with auditStatus 1 is shared; otherwise
                    // a toast is shown and the panel stays open.
                    if (b != null && b.album?.auditStatus == 1) {
                        shareAlbum(b, c, d)
                    } else {
                        AppContext.toast(itemView.context.getString(R.string.share_album_detail_auditing))
                    }
                }, {
                    callback?.onShareDialogClose()
                })
            } else {
                // A null shareData or album fails this test and shows the auditing toast before
                // the panel is closed.
                if (b != null && b.album?.auditStatus == 1) {
                    shareAlbum(b, c, d)
                } else {
                    AppContext.toast(itemView.context.getString(R.string.share_album_detail_auditing))
                    callback?.onShareDialogClose()
                }
            }
        }

        /**
         * update album privacy attr.
         *
         * @param album   [Album]
         * @param privacy privacy flag of album
         */
        private fun updateAlbumPrivacy(album: Album?, privacy: Boolean) {
            // A null album is ignored; null name, description and cover are sent as empty strings
            // so the update keeps the other fields, and the privacy flag maps true to 0 and false
            // to 1.
            if (album != null) {
                PizzaRepo.updateAlbum(itemView.context, album.id, album.name ?: "", album.description
                        ?: "", album.categoryId, album.coverUrl
                        ?: "", if (privacy) 0 else 1, null, { })
            }
        }

        /**
         * make single feed public.
         *
         * @param feed [Feed]
         */
        private fun Feed.makeFeedPublic() {
            // The edit request sends the feed's current privacyType; id must be non-null, as the
            // !! throws otherwise.
            PizzaRepo.editFeed(itemView.context, null, this.id!!, this.privacyType, false, { })
        }

        /**
         * 分享视频
         *
         * @param c        平台
         * @param d 目的地
         */
        private fun shareTask(c: String, d: String): Job {
            // Builds a video share: title from getShareDescription, description from the feed's
            // formatted text, video page URL, then cover and plan number, possibly replaced by
            // server text.
            return launchUI {
                // 获取数据过程中，禁用点击
                loading = true
                val loadingJob = startLoading()

                // Arguments are direction then platform, matching getShareDescription's parameter
                // order; an empty direction gives the default text.
                val shareDescriptionText = getShareDescription(d, c)

                //处理分享标题，先判断标题是否为空
                val isTitleEmpty = shareDescriptionText == ""
                // An empty result falls back to the default title text.
                val title = if (isTitleEmpty) {//为空，使用默认标题
                    itemView.context.getString(R.string.share_video_title_or_description_default)
                } else {//标题不为空，直接使用
                    shareDescriptionText
                }

                //处理描述，描述若为空，直接使用默认描述
                val desc: String
                // For "sina" the feed text is formatted with the true flag; any empty result is
                // replaced by the default text.
                if (c == "sina") {//如果是新浪微博
                    desc = if (shareData.feed?.formatDescriptionForVideoShare(true).toString().isEmpty()) {
                        itemView.context.getString(R.string.share_video_title_or_description_default)
                    } else {
                        shareData.feed?.formatDescriptionForVideoShare(true).toString()
                    }
                } else {
                    desc = if (shareData.feed?.formatDescriptionForVideoShare().toString().isEmpty()) {
                        itemView.context.getString(R.string.share_video_title_or_description_default)
                    } else {
                        shareData.feed?.formatDescriptionForVideoShare().toString()
                    }
                }

                // The page URL carries both the feed id and its album id; a null feed puts "null"
                // into both values.
                var shareUrl = "https://share.example/static/share/#/video?feed_id=" + shareData.feed?.id + "&album_id=" + shareData.feed?.albumId
                shareUrl = shareH5UrlJoint(shareUrl, c, shareData.fromWhere, shareData.isSelf, shareData.sourceInfoPage)

                //分享图使用视频封面
                var avatarUrl = shareData.feed?.staticCoverUrl

                var picId: Int? = 0
                // Only the image and plan number are taken from server text here; title and
                // description always come from the feed.
                val shareText = PizzaRepo.getTargetShareText(d, "feed", shareData.feed?.id)
                if (shareText != null) {
                    avatarUrl = shareText.imageUrl
                    picId = shareText.planNo
                }
                avatarUrl = fetchAvatarUrl(c, avatarUrl)
                // Plan number 0 is passed when no server text was found.
                shareUrl = shareH5AppendPlanNo(shareUrl, picId)

                showShareDialog(title, desc, avatarUrl, shareUrl, c, shareData)
                stopLoading(loadingJob)
            }
        }


        /**
         * 获取视频分享的描述内容
         *
         * @param c 分享目的地
         * @param d 平台名字
         */
        private fun getShareDescription(c: String, d: String): String {
            // Direction "" gives the default text; otherwise "sina" uses the formatted text with
            // the true flag, and an empty formatted text falls back to the default.
            return if (c == "") {
                itemView.context.getString(R.string.share_video_title_or_description_default)
            } else if (d == "sina") {
                if (feed?.formatDescriptionForVideoShare(true).toString().isEmpty()) {
                    itemView.context.getString(R.string.share_video_title_or_description_default)
                } else {
                    feed?.formatDescriptionForVideoShare(true).toString()
                }
            } else {
                if (feed?.formatDescriptionForVideoShare().toString().isEmpty()) {
                    itemView.context.getString(R.string.share_video_title_or_description_default)
                } else {
                    feed?.formatDescriptionForVideoShare().toString()
                }
            }
        }


        /**
         * 检测用户是否安装了微信客户端
         */
        private fun isWeChatInstalled(): Boolean {
            // Scans all installed packages for one exact package name; the result only decides
            // whether a "wechat" or "wechat_pyq" share is reported.
            val packageInfos = AppContext.packageManager.getInstalledPackages(0)
            val count = packageInfos.size
            for (i in 0 until count) {
                if (packageInfos[i].packageName == "com.tencent.mm") {
                    return true
                }
            }
            return false
        }

        /**
         * 分享话题
         * @param k 平台
         * @param l 分享目的地
         */
        private fun shareTopic(k: String, l: String): Job = launchUI {
            // 获取数据过程中，禁用点击
            loading = true
            // Shows the loading dialog while the topic text is fetched; stopLoading at the end
            // closes it.
            val loadingJob = startLoading()

            var title: String? = null
            var desc: String? = null
            // Formats the join text with the topic title, which is reused as the default title for
            // every platform key except "sina".
            val topicTitle = itemView.context.getString(R.string.share_topic_join, topic?.title)

            // The topic page URL uses the topic id, then gets the same platform, source and
            // plan-number parameters as the other shares.
            var url = "https://share.example/static/share/#/topic?topic_id=" + topic?.id.toString()
            url = shareH5UrlJoint(url, k, shareData.fromWhere, shareData.isSelf, shareData.sourceInfoPage)

            var topicImgUrl: String?
            var picId: Int? = 0
            // Server text for this direction and topic replaces the title, description and image
            // together.
            val shareText = PizzaRepo.getTargetShareText(l, topicType, topic?.id)
            if (shareText != null) {
                title = shareText.title
                desc = shareText.desc
                topicImgUrl = shareText.imageUrl
                picId = shareText.planNo
            } else {
                // "wechat" and "qq" use the topic description, the feed-style platforms
                // "wechat_pyq" and "qqzone" send an empty one, and "sina" puts everything into the
                // description after the app name.
                when (k) {
                    "wechat" -> {//微信
                        desc = topic?.desc
                        title = topicTitle
                    }
                    "wechat_pyq" -> {//微信朋友圈
                        desc = ""
                        title = topicTitle
                    }

                    "qq" -> {//QQ
                        desc = topic?.desc
                        title = topicTitle
                    }
                    "qqzone" -> {// QQ空间
                        desc = ""
                        title = topicTitle
                    }
                    "sina" -> {//新浪微博
                        title = ""
                        desc = itemView.context.getString(R.string.share_app_name) + topicTitle
                    }
                }
                debug(javaClass, "xyz share topic staticCoverUrl: ${feed?.staticCoverUrl}")
                debug(javaClass, "xyz share topic topic.id : ${topic?.id}")
                // Without server text the image is the shared feed's static cover sized with
                // picSize(360, 360, 0); a null cover gives a null image.
                topicImgUrl = feed?.staticCoverUrl?.picSize(360, 360, 0)
            }
            url = shareH5AppendPlanNo(url, picId)

            showShareDialog(title, desc, topicImgUrl, url, k, shareData)
            stopLoading(loadingJob)
        }


        /**
         * 分享场景
         *
         * @param k 平台
         * @param l 分享目的地
         */
        private fun shareScene(k: String, l: String): Job = launchUI {
            // 获取数据过程中，禁用点击
            loading = true
            // Same loading lifecycle as the other shares: dialog first, share built, dialog
            // closed.
            val loadingJob = startLoading()

            var topicImgUrl: String? = null
            var title: String? = null
            var desc: String? = null
            // Combines title and description as "title : description"; for example, title "A" and
            // description "B" give "A : B".
            val sceneTitle = "${shareData.scene?.title} : ${shareData.scene?.description}"

            // The scene page URL carries both the scene id and its level as scene_type.
            val sceneUrl = "https://share.example/static/share/#/scene?scene_id=${shareData.scene?.id}&scene_type=${shareData.scene?.level}"

            var url = shareH5UrlJoint(sceneUrl, k, shareData.fromWhere, shareData.isSelf, shareData.sourceInfoPage)

            var picId: Int? = 0
            // Server text for this direction and scene id takes priority over the defaults and the
            // scene cover.
            val shareText = PizzaRepo.getTargetShareText(l, sceneType, shareData.scene?.id)
            if (shareText != null) {
                title = shareText.title
                desc = shareText.desc
                topicImgUrl = shareText.imageUrl
                picId = shareText.planNo
            } else {
                // "wechat" and "qq" split title and description; "wechat_pyq" and "qqzone" use the
                // combined text as title with an empty description; "sina" puts the app name and
                // combined text in the description.
                when (k) {
                    "wechat" -> {//微信
                        title = shareData.scene?.title
                        desc = shareData.scene?.description
                    }
                    "wechat_pyq" -> {//微信朋友圈
                        desc = ""
                        title = sceneTitle
                    }
                    "qq" -> {//QQ
                        title = shareData.scene?.title
                        desc = shareData.scene?.description
                    }
                    "qqzone" -> {// QQ空间
                        desc = ""
                        title = sceneTitle
                    }
                    "sina" -> {//新浪微博
                        title = ""
                        desc = itemView.context.getString(R.string.share_app_name) + sceneTitle
                    }
                }
                topicImgUrl = shareData.scene?.coverUrl
                debug(javaClass, "xyz share scene cover: $topicImgUrl")
            }

            url = shareH5AppendPlanNo(url, picId)

            showShareDialog(title, desc, topicImgUrl, url, k, shareData)
            stopLoading(loadingJob)

        }

        /**
         * 分享专辑
         *
         * @param m shareData
         * @param n 平台
         * @param o 分享目的地
         */
        private fun shareAlbum(m: ShareData, n: String?, o: String): Job = launchUI {
            // 获取数据过程中，禁用点击
            loading = true
            // Same loading lifecycle as the other shares: dialog shown, text looked up, dialog
            // closed after the share dialog opens.
            val loadingJob = startLoading()

            var title: String? = null
            var desc: String? = null
            val album = m.album
            // 分享图url
            var avatarUrl = if (album?.coverUrl.isNullOrEmpty()) {
                "http://img.example/image/20181010/bb/68/a_b3f4a6f4be0245ffb99b77e0b425b13e.jpg"
            } else {
                // A null or empty cover uses the fixed default image URL above instead.
                album?.coverUrl
            }
            //内容，有描述的话就加上desc
            val desc_album = if (album?.description.isNullOrEmpty()) "" else ":" + album?.description//如果专辑描述为空，不拼接，否则加冒号
            //title
            val albumTitle = itemView.context.getString(R.string.share_album_listen, album?.name) + desc_album
            //desc
            val albumDesc = itemView.context.getString(R.string.share_app_name) + albumTitle

            // 设置h5 url
            var url = "https://share.example/static/share/#/album?album_id=" + album?.id.toString()
            // The album page URL uses the album id and the same platform and source parameters as
            // the other shares.
            url = shareH5UrlJoint(url, n, m.fromWhere, m.isSelf, m.sourceInfoPage)

            var picId: Int? = 0
            // Server text replaces title, description and image, even when its image URL is null.
            val shareText = PizzaRepo.getTargetShareText(o, albumType, album?.id)
            if (shareText != null) {
                title = shareText.title
                desc = shareText.desc
                avatarUrl = shareText.imageUrl
                picId = shareText.planNo
            } else {
                // "wechat" and "qq" give the author line as description, "wechat_pyq" and "qqzone"
                // an empty one, and "sina" the app-name-prefixed title; an unknown key leaves both
                // null.
                when (n) {
                    "wechat" -> {//微信
                        title = albumTitle
                        desc = AppContext.getString(R.string.share_album_from, album?.author?.nickname)
                    }
                    "wechat_pyq" -> {//微信朋友圈
                        title = albumTitle
                        desc = ""
                    }
                    "qq" -> {//QQ
                        title = albumTitle
                        desc = AppContext.getString(R.string.share_album_from, album?.author?.nickname)

                    }
                    "qqzone" -> {// QQ空间
                        title = albumTitle
                        desc = ""
                    }
                    "sina" -> {//新浪微博
                        title = ""
                        desc = albumDesc
                    }
                }
            }
            url = shareH5AppendPlanNo(url, picId)

            showShareDialog(title, desc, avatarUrl, url, n, m)
            stopLoading(loadingJob)
        }


        /**
         * 地址主页分享
         */
        private fun shareAddress(
                c: String?,
                s2: String?
        ): Job = launchUI {
            // 获取数据过程中，禁用点击
            loading = true
            // Address shares use no server text, so this loading dialog only covers building the
            // URL and opening the share dialog.
            val loadingJob = startLoading()

            var title = itemView.context.getString(R.string.share_address_tittle)
            var desc = itemView.context.getString(R.string.share_address_des)
            // Every address share points to the same fixed download page, with the platform and
            // source parameters added.
            val url = shareH5UrlJoint("http://share.example/static/share/#/download", c, shareData.fromWhere, shareData.isSelf, shareData.sourceInfoPage)
            var avatarUrl = "https://share.example/static/logo250.jpg"
            // Platform keys change only the image and text: "wechat" and "qq" switch the image,
            // "wechat_pyq" and "qqzone" clear the description, and "sina" replaces all three.
            when (c) {
                "wechat" -> {//微信
                    avatarUrl = "http://video.example/imageback/i/d413d0422dcb49c9868f44ae22d5c0ac"
                }
                "wechat_pyq" -> {//微信朋友圈
                    desc = ""
                }
                "qq" -> {//QQ
                    avatarUrl = "http://video.example/imageback/i/d413d0422dcb49c9868f44ae22d5c0ac"
                }
                "qqzone" -> {// QQ空间
                    desc = ""
                }
                "sina" -> {//新浪微博
                    avatarUrl = "https://share.example/static/logo@2x.jpg"
                    title = itemView.context.getString(R.string.share_address_tittle_gap)
                    desc = itemView.context.getString(R.string.share_app_name) + itemView.context.getString(R.string.share_address_tittle_gap)
                }
            }
            showShareDialog(title, desc, avatarUrl, url, c, shareData)

            stopLoading(loadingJob)
        }


        /**
         * 获取头像的地址
         *
         * @param e1 分享平台
         * @param f1 上游给的头像地址
         */
        private suspend fun fetchAvatarUrl(e1: String, f1: String?): String? {
            var f = f1
            //QQ分享需要使用重定向后的图片地址
            if (e1 == "qq") {
                // Created lazily, then await() starts it and suspends until resolveRedirectUrl
                // returns.
                val ret = async(start = CoroutineStart.LAZY) {
                    resolveRedirectUrl(f)
                }
                f = ret.await()

                debug(javaClass, "xyz share profile avatar url it: $f")
                return f
            }
            return f
        }

        //获取重定向后的地址，失败时返回原地址
        private fun resolveRedirectUrl(s1: String?): String? {
            // Asks the redirect endpoint for the image URL with "?pv=0.1" appended and reads the
            // location from the response body.
            val requester = VideoStreamRequester.create()
            var locationUrl: String? = null
            // A null input skips the request; any exception is printed and the original URL is
            // returned.
            if (s1 != null) {
                try {
                    locationUrl = requester.getRedirectInfo(s1 + "?pv=0.1").execute().body()?.location
                    debug(javaClass, "xyz share profile avatar url: $locationUrl")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Falls back to the input when the request failed or returned no location.
            return locationUrl ?: s1
        }

        /**
         * 调用分享工具类，及各个平台的分享主体
         */
        fun showShareDialog(s1: String?, s2: String?, s3: String?, s4: String?, b: String?, c: ShareData?) {
            // Builds a webpage-type share from the given title, description, image URL, page URL
            // and platform key; ShareModule then shows its own dialog for that platform.
            val params = ShareParams.Builder()
                    .title(s1)
                    .description(s2)
                    .imgUrl(s3)
                    .url(s4)
                    .shareType("webpage")
                    .platfrom(b)
                    .shareResultListener(object : ShareParams.IOnShareResultListener {
                        override fun onShareResult(s: String?, s1: String?) {
                            // For "wechat" and "wechat_pyq" the share is reported whenever the
                            // package check passes, whatever the result string; for the other keys
                            // only the result "success" is reported.
                            when (b) {
                                "wechat", "wechat_pyq" -> {
                                    if (isWeChatInstalled()) {
                                        debug(this@GridItemViewHolder.javaClass, "xyz share isWeChatInstall()")
                                        if (c != null) {
                                            reportShare(c)
                                        }
                                    }
                                }
                                else ->
                                    if (s == "success") {
                                        debug(this@GridItemViewHolder.javaClass, "xyz share success")
                                        if (c != null) {
                                            reportShare(c)
                                        }
                                    }
                            }
                        }
                    })
                    .build()
            ShareModule.showDialog(itemView.context, params)
        }

        /**
         * Shows a success or failure toast for a Boolean result.
         */
        private inner class ModifyBooleanToast {
            fun showResultToast(result: Boolean) {
                PassportApiTest.toast("修改" + if (result) "成功" else "失败")
            }
        }

        /**
         * Treats result 0 as success and any other value as failure.
         */
        private inner class ModifyResultToast {
            fun showResultToast(result: Int) {
                PassportApiTest.toast("修改" + if (result == 0) "成功" else "失败")
            }
        }

        /**
         * Disables the cell, waits until loading turns false, then dismisses the dialog, enables
         * the cell again and asks the callback to close the panel.
         */
        private inner class DisableShareCoroutine() {
            suspend fun run() {
                itemView.isEnabled = false
                // Suspends until the inner polling coroutine resumes this continuation, which it
                // does exactly once, after its loop ends.
                suspendCoroutine<Boolean> { continuation ->
                    launch {
                        ProgressDialogDelayCoroutine(continuation).run()
                    }
                }
                dialog?.dismiss()
                dialog = null
                itemView.isEnabled = true
                callback?.onShareDialogClose()
            }

            // Shows a progress dialog once loading lasts 250 ms or more, then resumes when loading ends.
            private inner class ProgressDialogDelayCoroutine(private val continuation: Continuation<Boolean>) {
                suspend fun run() {
                    // Polls loading every 50 ms; once 250 ms have passed it creates a progress
                    // dialog on the UI if none is tracked, and only once per run. For example,
                    // loading for 400 ms shows the dialog around 250 ms and resumes around 400 ms.
                    val entryTime = elapsed
                    var showed = false
                    while (loading) {
                        if (elapsed - entryTime >= 250 && !showed) {
                            launchUI {
                                if (dialog == null) {
                                    dialog = DialogFactory(itemView.context).createProgressDialog()
                                }
                            }
                            showed = true
                        }
                        delay(50)
                    }
                    continuation.resume(true)
                }
            }
        }

        /**
         * A function object that runs the wrapped lambda when invoked.
         */
        private inner class ActionWrapper(private val action: () -> Unit) : () -> Unit {

            override fun invoke() = runAction()

            fun runAction() {
                action()
            }
        }
    }

    /**
     * Sends share feedback only for a passport login, and only for feed or album data with a
     * non-null id; other types send nothing.
     */
    private fun reportShare(data: ShareData) {
        if(PizzaRepo.isPassportLogin()) {
            when(data.type) {
                BottomSheetShareAdapter.feedType -> {
                    data.feed?.id?.let {
                        async(block = SendFeedShareFeedbackCoroutine(it))
                    }
                }

                albumType -> {
                    data.album?.id?.let {
                        async(block = SendAlbumShareFeedbackCoroutine(it))
                    }
                }

            }
        }
    }

}
