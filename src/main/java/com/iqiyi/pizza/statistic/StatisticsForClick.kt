/*
 * Turns each tracked UI click into a ClickStatistic and hands it to StatisticsRepo.onClickView.
 * Each public method either fixes the page, block and seat strings or derives them from its
 * arguments. It then builds the object through the private createClickStatistic. A few methods
 * also pass a string-keyed map of extra parameters as a second argument. The object keeps no
 * state, so its methods can be called in any order and do not depend on each other.
 */
package com.iqiyi.pizza.statistic

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed

/**
 * 统计 - 点击事件。
 */
object StatisticsForClick {

    /**
     * 创建点击的统计数据对象。
     * [page]： 页面，用于接口统计
     * [block]： 点击区块，用于接口统计
     * [seat]： 按钮、组件名称，用于接口统计
     * [position]： 区块位置，用于接口统计
     * [r]： 服务端下发字段，区分卡片或内容ID，用于接口统计
     */
    private fun createClickStatistic(page: String, block: String, seat: String, position: Int? = null,
                                     r: String? = null, feed: Feed?=null): ClickStatistic {
        // Every click gets the same constant in the sixth constructor slot, so callers cannot set
        // it. Position, r and feed stay null unless a caller names them.
        return ClickStatistic(page, block, seat, position, r, "", feed)
    }

    //alb_itemlist 首页安利页卡片点击
    fun sendAlbItemClickStatistic(rSeat: String, r: String){
        // Both arguments are required, so r is never null for this event. The same block
        // alb_itemlist is also logged by sendAlbItemlistClickStatistic, under page all_album_page
        // instead of homepage_alb.
        StatisticsRepo.onClickView(createClickStatistic("homepage_alb", "alb_itemlist", rSeat, r = r))
    }

    // 首页打开拍摄页
    fun sendScenesShootBtnClickStatistic() {
        // Takes no arguments: page, block and seat are fixed, and position, r and feed fall back
        // to createClickStatistic's null defaults.
        StatisticsRepo.onClickView(createClickStatistic("shoot_home", "shoot_features", "scenes_shootbtn"))
    }

    /**
     * 拍摄主页卡片点击。
     * [seat]： 可能为edit_music，edit_filter
     * [r]： 编辑页贴纸id
     */
    fun sendShootHomePageClickStatistic(seat: String, r: String? = null) {
        // Shares page and block with the shoot-button click above, so only the seat and the
        // optional r tell these events apart.
        StatisticsRepo.onClickView(createClickStatistic("shoot_home", "shoot_features", seat, r = r))
    }

    /**
     * 点击使用模板按钮
     * [modelId]： 模板ID
     * [rSeat]： 值为model_usebtn
     */
    fun sendUseModelBtnClickStatistic(modelId: String? = null, rSeat: String) {
        // modelId comes first and has a default while rSeat has none, so a caller that omits the
        // id must pass rSeat by name.
        StatisticsRepo.onClickView(createClickStatistic("basic_scenes", "model_listbloc", rSeat, r = modelId))
    }

    /**
     * 点击播放按钮
     * [modelId]： 当前模板ID
     */
    fun sendPlayMVideoClickStatistic(modelId: String = "") {
        // modelId defaults to an empty string rather than null, so r is never null for the play,
        // add, delete and begin-publish clicks on this block.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "mvedio_opebloc", "play_mvideo", r = modelId))
    }

    /**
     * 点击添加按钮
     * [modelId]： 当前模板ID
     */
    fun sendAddMVideoClickStatistic(modelId: String = "") {
        // Same page and block as play_mvideo; only the seat differs.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "mvedio_opebloc", "add_mvideo", r = modelId))
    }

    /**
     * 点击删除按钮
     * [modelId]： 当前模板ID
     */
    fun sendDelMVideoClickStatistic(modelId: String = "") {
        // Logs only the delete tap. The confirmed deletion, with the remaining count, is sent by
        // sendConfirmDelmvClickStatistic.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "mvedio_opebloc", "del_mvideo", r = modelId))
    }

    /**
     * 点击删除按钮
     * [videoNum]： 剩余M视频数量
     * [modelId]： 当前模板信息
     */
    fun sendConfirmDelmvClickStatistic(videoNum: String, modelId: String = "") {
        // Extra parameters go in a separate map, passed to onClickView as a second argument
        // alongside the ClickStatistic.
        val map = hashMapOf<String, Any>()
        // videoNum is stored exactly as the caller formatted it; no parsing or range check happens
        // here.
        map["video_num"] = videoNum
        // The model id goes out in r, while the remaining count appears only in the map.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "mvedio_opebloc", "comfirm_delmv", r = modelId), map)
    }

    /**
     * 编辑完成-开始发布
     * [modelId]： 当前模板信息
     */
    fun sendBeginPublishClickStatistic(modelId: String = "") {
        // Uses block mvedio_opebloc, whereas the begin-shoot click below uses item_showbloc on the
        // same page.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "mvedio_opebloc", "begin_publish", r = modelId))
    }

    /**
     * 编辑完成-开始拍摄
     * [modelId]： 当前模板信息
     */
    fun sendBeginShootClickStatistic(modelId: String = "") {
        val map = hashMapOf<String, Any>()
        // The model id is sent twice: in the map under model_id and as r on the statistic. An
        // empty default therefore yields an empty string in both places.
        map["model_id"] = modelId
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", "item_showbloc", "begin_shoot", r = modelId), map)
    }

    /**
     * 点击拍摄M视频按钮
     */
    fun sendShootMvideoBtnClickStatistic() {
        // This method and the six after it, through shootoff_mvideo, share page shoot_mvideo and
        // block shoot_mvideobloc; only the seat differs.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "shoot_mvideobtn"))
    }

    /**
     * 点击开启提示
     */
    fun sendTurnOntipsClickStatistic() {
        // Tips on and tips off are separate seats. Callers choose the method that matches the new
        // state instead of passing a flag.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "turn_ontips"))
    }

    /**
     * 点击关闭提示
     */
    fun sendTurnOfftipsClickStatistic() {
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "turn_offtips"))
    }

    /**
     * 开启美颜
     */
    fun sendBeautyOnClickStatistic() {
        // Beauty on and off follow the same pattern as the tips pair: one method per state.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "beauty_on"))
    }

    /**
     * 关闭美颜
     */
    fun sendBeautyOffClickStatistic() {
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "beauty_off"))
    }

    /**
     * 选择滤镜
     * [filterId]： 滤镜
     */
    fun sendChoseFilterClickStatistic(filterId: String) {
        // filterId is required and non-null, and is recorded as r.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "chose_filter", r = filterId))
    }

    /**
     * 提前结束拍摄
     */
    fun sendShootOffMvideoClickStatistic() {
        // Early stop of shooting records no id or position.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "shoot_mvideobloc", "shootoff_mvideo"))
    }

    /**
     * 点击重新拍摄按钮
     */
    fun sendReShootMvideoBtnClickStatistic() {
        // From here the block changes to mvideo_opebloc for the reshoot and preview seats, still
        // under page shoot_mvideo.
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "mvideo_opebloc", "reshoot_mvideobtn"))
    }

    /**
     * 点击预览按钮
     */
    fun sendPreviewMvideoBtnClickStatistic() {
        StatisticsRepo.onClickView(createClickStatistic("shoot_mvideo", "mvideo_opebloc", "preview_mvideobtn"))
    }

    /**
     * 发现页点击banner
     * [position]： position:banner位置
     */
    fun sendBannerClickStatistic(position: Int) {
        // position is the only variable value; r stays null.
        StatisticsRepo.onClickView(createClickStatistic("discover_home", "banner_bloc", "banner_click", position = position))
    }

    /**
     * 专辑详情页，点击专辑详情按钮。
     */
    fun sendAlbumDetailBtnClickStatistic() {
        // Uses block related_itembloc, while the subscribe and next-video buttons below use
        // album_detailbloc.
        StatisticsRepo.onClickView(createClickStatistic("play_home", "related_itembloc", "album_detailbtn"))
    }

    /**
     * 播放页点击关注按钮
     */
    fun sendSubscribeBtnClickStatistic() {
        StatisticsRepo.onClickView(createClickStatistic("play_home", "album_detailbloc", "subscribe_btn"))
    }

    /**
     * 播放页点击取消关注按钮
     */
    fun sendUnSubscribeBtnClickStatistic() {
        // Unsubscribe is logged under page album_player, while subscribe is logged under
        // play_home, so the two events land on different pages.
        StatisticsRepo.onClickView(createClickStatistic("album_player", "album_detailbloc", "unsubscribe_btn"))
    }

    /**
     * 播放页点击 下一个按钮
     */
    fun sendNextVideoBtnClickStatistic() {
        // Shares page and block with the subscribe click; the seat next_videobtn distinguishes it.
        StatisticsRepo.onClickView(createClickStatistic("play_home", "album_detailbloc", "next_videobtn"))
    }

    /**
     * 发布新片 点击 下一步发布按钮
     * [isSuccess]： 是否成功，int型 0成功 1失败
     * [upLoadTime]： 上传时间 单位秒 四舍五入到秒,int型
     * [transcodeTime]： 转码时间 单位秒 四舍五入到秒,int型
     * [failType]： 错误类型，upload:上传错误，transcode:转码错误，transcode_upload：上传转码错误
     * [failReason]： 失败原因 描述
     */
    fun sendPublishClickStatistic(isSuccess: String, upLoadTime: String, transcodeTime: String, failType: String?, failReason: String?) {
        // All five values arrive as strings and are stored unchanged. The documented 0/1 success
        // code and the rounding to seconds are the caller's job.
        val map = hashMapOf<String, Any>()
        map["is_success"] = isSuccess
        map["upload_time"] = upLoadTime
        map["transcode_time"] = transcodeTime
        // fail_type and fail_reason are added only when non-null, so a successful publish sends
        // three keys. For example, failType=null with failReason="timeout" sends four.
        failType?.let { map["fail_type"] = failType!! }
        failReason?.let { map["fail_reason"] = failReason!! }
        // Page, block and seat are all the fixed value set publish/publish_features/publish; every
        // varying detail lives in the map.
        StatisticsRepo.onClickView(createClickStatistic("publish", "publish_features", "publish"), map)
    }

    /**
     * 更多设置模块，点击（上按钮 | 点击已关注按钮 | 关注头像列表 | 粉丝列表按钮 | 修改资料按钮）。
     */
    fun sendMoreSettingBlocClickStatistic(rSeat: String, isCollapsed: Boolean = false) {
        // Block is chosen from the seat. follow_btn gives myhome_title when isCollapsed is true
        // and data_itemlist otherwise. dataedit_btn, follower_morebtn and fans_morebtn give
        // data_itemlist. Any other seat gives more_settingbloc.
        StatisticsRepo.onClickView(createClickStatistic("my_home", when(rSeat) {
            "follow_btn" -> if (isCollapsed) "myhome_title" else "data_itemlist"
            "dataedit_btn", "follower_morebtn", "fans_morebtn" -> "data_itemlist"
            else -> "more_settingbloc"
        }, rSeat))
    }

    /**
     * 模板详情页，点击二维码分享，点击朋友圈，微信好友等。
     */
    fun sendShareToClickStatistic(rPage: String, rSeat: String, r: String) {
        // The caller supplies the page, so one method serves every page with a share_itemlist
        // block; r is required.
        StatisticsRepo.onClickView(createClickStatistic(rPage, "share_itemlist", rSeat, r = r))
    }

    /**
     * 模板详情页，点击下一步发布按钮。
     */
    fun sendNextPublishBtnClickStatistic() {
        // Fixed event with no id; the template id is not attached here.
        StatisticsRepo.onClickView(createClickStatistic("scenes_previewpage", "operate_itembloc", "next_publishbtn"))
    }

    /**
     * 专辑播放页，分享专辑点击（0 扫码分享，1 朋友圈，2 微信好友 ...）
     */
    fun sendShareAlbumBtnClickStatistic(seat: String, r: String) {
        // seat identifies the share target and r is required.
        StatisticsRepo.onClickView(createClickStatistic("album_player", "album_detailbloc", seat, r = r))
    }

    /**
     * 播放器上的跳转按钮
     */
    fun sendPlayerItemlistClickStatistic(rPage: String, rSeat: String, r: String?) {
        // Page and seat come from the caller, and r may be null here.
        StatisticsRepo.onClickView(createClickStatistic(rPage, "player_itemlist", rSeat, r = r))
    }

    /**
     * 取消播放器动画
     */
    fun sendUnplayerItemlistClickStatistic(rSeat: String) {
        // Only the seat varies; the page delete_playerpage and block unplayer_itemlist are fixed.
        StatisticsRepo.onClickView(createClickStatistic("delete_playerpage", "unplayer_itemlist", rSeat))
    }

    /**
     * 个人主页数据，我的关注列表点击
     */
    fun sendFollowAtMyHomeClickStatistic(isSelf: Boolean, rSeat: String) {
        val map = hashMapOf<String, Any>()
        // isSelf true is encoded as "0" and false as "1". sendFollowsListpageClickStatistic uses
        // the same encoding.
        map["is_self"] = if (isSelf) "0" else "1"
        // No position is recorded for this list, unlike the follow and fans list pages.
        StatisticsRepo.onClickView(createClickStatistic("my_home", "data_itemlist", rSeat), map)
    }

    /**
     * 关注列表页，粉丝列表item
     */
    fun sendFollowsListpageClickStatistic(isFans: Boolean, isSelf: Boolean, rSeat: String, position: Int?) {
        // isFans picks the page and block pair: true gives fans_listpage/fans_itembloc, false
        // gives follower_listpage/follower_itembloc. The is_self map and the position go out the
        // same either way.
        val map = hashMapOf<String, Any>()
        map["is_self"] = if (isSelf) "0" else "1"
        if (isFans) {
            // position is passed positionally as createClickStatistic's fourth argument, so a null
            // position stays null.
            StatisticsRepo.onClickView(createClickStatistic("fans_listpage", "fans_itembloc", rSeat, position), map)
        } else {
            StatisticsRepo.onClickView(createClickStatistic("follower_listpage", "follower_itembloc", rSeat, position), map)
        }
    }

    /**
     * 内容/专辑主页，评论/回复
     */
    fun sendReplyClickStatistic(rPage: String, rSeat: String, r: String?, feed: Feed? = null) {
        // The feed is attached only when rPage is exactly homepage_rec. On any other page it is
        // dropped to null even if the caller passed one.
        StatisticsRepo.onClickView(createClickStatistic(rPage, "comment_itemlist", rSeat, r = r, feed = if (rPage == "homepage_rec") feed else null))
    }

    /**
     * 播放页分享item
     * [sourceType]: 内容来源：follow，ranking，alb，spread，slide，new
     */
    fun sendShareItemlistClickStatistic(rSeat: String, sourceType: String, feedId: Long?) {
        // feedId is converted with toString(), so a null feedId is sent as the text "null", and 42
        // as "42".
        StatisticsRepo.onClickView(createClickStatistic("play_home", "share_itemlist", rSeat,
            r = feedId.toString()))
    }

    /**
     * 播放页收藏item
     */
    fun sendCollectionItemlistClickStatistic(rSeat: String) {
        // Only the seat varies; no id is attached.
        StatisticsRepo.onClickView(createClickStatistic("play_home", "collection_itemlist", rSeat))
    }

    /**
     * 专辑底部页，点击按钮
     */
    fun sendAlbumEndpageClickStatistic(rSeat: String, r: String? = null) {
        // next_albtn gives block next_albumblock. Every other seat gives share_albumbloc.
        StatisticsRepo.onClickView(createClickStatistic("album_endpage", if (rSeat == "next_albtn") "next_albumblock" else "share_albumbloc", rSeat, r = r))
    }

    /**
     * 个人主页底部页，点击关注，取消关注按钮
     */
    fun sendUserEndpageClickStatistic(rSeat: String, position: Int = -1) {
        // Block is recommend_userblock for user_cardbtn and follow_userbloc otherwise. The default
        // position -1 is passed as a real value, not as null.
        StatisticsRepo.onClickView(createClickStatistic("user_endpage", if (rSeat == "user_cardbtn") "recommend_userblock" else "follow_userbloc", rSeat, position = position))
    }

    /**
     * 消息页点击
     */
    fun sendMessageClickStatistic(seat: String, position: Int?, r: String?) {
        // Two parallel when expressions map the same seat, one to the page and one to the block.
        // For example, thumbsme_itembtn gives thumbs_message/thumbsme_itemlist, and an unknown
        // seat gives notice_message/noticede_itemlist. Both lists must be edited together.
        StatisticsRepo.onClickView(createClickStatistic(when(seat) {
            "commentme_itembtn" -> "comment_message"
            "thumbsme_itembtn" -> "thumbs_message"
            "mentionme_itembtn" -> "replay_message"
            "followerme_itembtn" -> "follower_message"
            else -> "notice_message"
        }, when(seat) {
            "commentme_itembtn" -> "commentme_itemlist"
            "thumbsme_itembtn" -> "thumbsme_itemlist"
            "mentionme_itembtn" -> "mentionme_itemlist"
            "followerme_itembtn" -> "followerme_itemlist"
            else -> "noticede_itemlist"
        }, seat, position, r))
    }

    //编辑音乐点击
    //shoot_home首页官方模板点击或shoot_features首页编辑音乐点击或edit编辑页音乐点击
    fun sendShootHomeClickStatistic(page: String){
        // The block comes from the page: shoot_home gives shoot_features, edit gives
        // edit_features, and any other page gives an empty block. The seat is always edit_music.
        StatisticsRepo.onClickView(createClickStatistic(page, when(page) {
            "shoot_home" -> "shoot_features"
            "edit" -> "edit_features"
            else -> ""
        } , "edit_music"))
    }

   //音乐选择页点击选择音乐
    //mvideo_item音乐列表点击或mvideo_confirmbtn确认按钮点击或mvideo_cancelbtn取消按钮点击
    fun sendMusicHomeClickStatistic(seat: String, r: String = "NULL") {
        // r defaults to the literal text "NULL", not to null, so this event never sends a null r.
        // mvideo_item goes to block mh_videolist and every other seat to mh_function.
        StatisticsRepo.onClickView(createClickStatistic("music_home", if(seat == "mvideo_item") "mh_videolist" else "mh_function", seat, r = r))
    }

    //webp动画点击
    //player_selected场景图点击或player_sub订阅点击或player_zoom缩放点击或player_tag标签点击或player_shoot拍摄点击或
    // player_collect收藏点击或player_share分享点击或player_reply评论回复点击
    fun sendFollowHomeClickStatistic(seat: String, position: Int? = -1, r: String = "NULL") {
        // player_zoom gives follow_home/follow_itemlist and sub_itembtn gives
        // subscribe_home/sub_itemlist. Any other seat leaves both page and block empty. position
        // defaults to -1 and r to the text "NULL".
        StatisticsRepo.onClickView(createClickStatistic(when(seat) {
            "player_zoom" -> "follow_home"
            "sub_itembtn" -> "subscribe_home"
            else -> ""
        } , when(seat) {
            "player_zoom" -> "follow_itemlist"
            "sub_itembtn" -> "sub_itemlist"
            else -> ""
        }, seat, position, r))
    }

    /**
     * 标签主页点击
     */
    fun sendTagHomeClickStatistic(rPage: String, block: String, seat: String, r: String? = null, position: Int? = null) {
        // A pure pass-through: every field comes from the caller, with r and position reordered
        // into createClickStatistic's parameter order.
        StatisticsRepo.onClickView(createClickStatistic(rPage , block, seat, position, r))
    }

    /**
     * 编辑页-选择话题，选择好友点击
     */
    fun sendEditClickStatistic(seat: String, r: String? = null) {
        // Page and block are fixed to the edit page; the seat names the topic or friend action.
        StatisticsRepo.onClickView(createClickStatistic("edit", "edit_features", seat, r = r))
    }

    //选择话题列表点击
    //tag_itemlist选择话题或wndsrrsh_bloc刷新点击或tag_newtag搜索添加按钮点击
    // friend_click@某人点击或friend_refr刷新点击
    fun sendSelectClickStatistic(seat: String, position: Int?, r: String?) {
        // Only friend_click switches to select_friend/select_friendlist. Every other seat,
        // including friend_refr, falls into select_tag/select_taglist.
        StatisticsRepo.onClickView(createClickStatistic(if(seat == "friend_click") "select_friend" else "select_tag",
                if(seat == "friend_click") "select_friendlist" else "select_taglist", seat, position, r))
    }

    //草稿箱点击
    //draft_playbtn视频播放点击或draft_edit编辑视频点击或draft_delete删除按钮点击或draft_upload上传点击或draft_video视频上传编辑
    fun sendDraftClickStatistic(seat: String, position: Int? = null, r: String? = null) {
        // Position and r are optional and passed through as null when absent.
        StatisticsRepo.onClickView(createClickStatistic("draft", "draft_itemlist", seat, position, r))
    }

    /**
     * 安利页点击
     */
    fun sendHomepageAlbClickStatistic(block: String, seat: String, r: String?=null, position: Int?=null) {
        // Page is fixed to homepage_alb while block, seat, r and position come from the caller.
        StatisticsRepo.onClickView(createClickStatistic("homepage_alb", block, seat, position, r))
    }

    /**
     * 首页点击
     */
    fun sendHomepageClickStatistic(rPage: String, seat: String, block:String) {
        // The arguments arrive as rPage, seat, block and are reordered here to page, block, seat.
        StatisticsRepo.onClickView(createClickStatistic(rPage, block, seat))
    }

    //挑战分红
    //引导领取红包点击或领取点击
    fun sendBonusPageClickStatistic(block:String, seat: String, r: String? = null) {
        // Page bonus_page is fixed; the caller chooses block and seat.
        StatisticsRepo.onClickView(createClickStatistic("bonus_page", block, seat, r = r))
    }

    //我的分红
    //提现点击
    fun sendMybonusPageClickStatistic(seat: String) {
        // Only the seat varies under page mybonus_page and block my_bonus.
        StatisticsRepo.onClickView(createClickStatistic("mybonus_page", "my_bonus", seat))
    }

    //点击去上传（第一次）  再拍一个（上传结束） 想要分红
    fun sendUploadTitleClickStatistic(seat: String, r: String?=null) {
        // upload_title and upload_item below share page upload_hp; only the title variant accepts
        // r.
        StatisticsRepo.onClickView(createClickStatistic("upload_hp", "upload_title", seat, r = r))
    }

    //再拍一个  去领取令牌
    fun sendUploadItemClickStatistic(seat: String) {
        StatisticsRepo.onClickView(createClickStatistic("upload_hp", "upload_item", seat))
    }

    //选择视频
    fun sendVideosTitleClickStatistic(seat: String) {
        // Page edit_videos spreads clicks over blocks videos_title, videos_edit and video_edit in
        // this and the next two methods.
        StatisticsRepo.onClickView(createClickStatistic("edit_videos", "videos_title", seat))
    }

    //选择视频点击再拍一个
    fun sendVideosEditClickStatistic(seat: String) {
        StatisticsRepo.onClickView(createClickStatistic("edit_videos", "videos_edit", seat))
    }

    //选择视频点击视频
    fun sendVideoEditClickStatistic(seat: String) {
        StatisticsRepo.onClickView(createClickStatistic("edit_videos", "video_edit", seat))
    }

    //选择单视频
    fun sendVideoTitleClickStatistic(seat: String) {
        // Page edit_video uses blocks video_title and video_edit. Block video_edit also appears
        // under edit_videos and edit_ovideo, so the page is what separates them.
        StatisticsRepo.onClickView(createClickStatistic("edit_video", "video_title", seat))
    }

    //选择单视频点击视频
    fun sendUploadVideoClickStatistic(seat: String) {
        StatisticsRepo.onClickView(createClickStatistic("edit_video", "video_edit", seat))
    }

    //标签主页点击相关推荐标签
    fun sendDiscoverTaglistClickStatistic(seat: String, r: String?) {
        // r may be null; page and block are fixed.
        StatisticsRepo.onClickView(createClickStatistic("discover_home", "discover_taglist", seat, r = r))
    }

    /**
     * 音乐选择页点击
     */
    fun sendClickMusicStatisticsInfo(block: String, seat: String, r: String?) {
        // Page music_select is fixed, separate from the music_home page used by
        // sendMusicHomeClickStatistic.
        StatisticsRepo.onClickView(createClickStatistic("music_select", block, seat, r = r))
    }

    /**
     * 安利页私密账号点击跳转
     */
    fun sendPrivateBlockClickStatistic(seat: String) {
        // Shares page homepage_alb with the other alb clicks but uses block private_block.
        StatisticsRepo.onClickView(createClickStatistic("homepage_alb", "private_block", seat))
    }

    /**
     * 推荐推荐信息流卡片点击
     */
    fun sendFlowBlockClickStatistic(page: String, seat: String, r: String?) {
        // Block flow_block is fixed while the caller supplies the page.
        StatisticsRepo.onClickView(createClickStatistic(page, "flow_block", seat, r = r))
    }

    /**
     * 专辑上点击内容播放
     */
    fun sendAlbumShortcutClickStatistic(seat: String, r: String) {
        // r is required here, unlike the nullable r of sendPlayerShortcutClickStatistic.
        StatisticsRepo.onClickView(createClickStatistic("album_player", "album_shortcut", seat, r = r))
    }

    /**
     * 内容上点击专辑播放
     */
    fun sendPlayerShortcutClickStatistic(seat: String, r: String?) {
        // Page is fixed to homepage_rec.
        StatisticsRepo.onClickView(createClickStatistic("homepage_rec", "player_shortcut", seat, r = r))
    }

    /**
     * 个人主页点设置按钮
     */
    fun sendMyhomeTitleClickStatistic() {
        // Same block myhome_title that sendMoreSettingBlocClickStatistic picks for a collapsed
        // follow_btn; the seat setsmore_btn tells them apart.
        StatisticsRepo.onClickView(createClickStatistic("my_home", "myhome_title", "setsmore_btn"))
    }

    /**
     * 设置页点三个设置项
     */
    fun sendSettingItemlistClickStatistic(seat: String) {
        // Only the seat varies under setting_home/setting_itemlist.
        StatisticsRepo.onClickView(createClickStatistic("setting_home", "setting_itemlist", seat))
    }

    /**
     * 关于页更新按钮
     */
    fun sendAboutappPageClickStatistic(seat: String) {
        // Only the seat varies under aboutapp_page/aboutapp_block.
        StatisticsRepo.onClickView(createClickStatistic("aboutapp_page", "aboutapp_block", seat))
    }

    /**
     * 个人中心点设置按钮
     */
    fun sendSettingBtnClickStatistic() {
        // Block private_block also appears under homepage_alb in sendPrivateBlockClickStatistic;
        // the page separates them.
        StatisticsRepo.onClickView(createClickStatistic("private_page", "private_block", "setting_btn"))
    }

    /**
     * 设置页点三个设置项
     */
    fun sendPrivateSettingBtnClickStatistic(seat: String) {
        // Only the seat varies under private_setting/private_setblock.
        StatisticsRepo.onClickView(createClickStatistic("private_setting", "private_setblock", seat))
    }

    /**
     * 个人中心点按时间查询
     */
    fun sendCoinHistoryClickStatistic() {
        // Seat date_select is shared with sendWithdrawHpageClickStatistic; page and block tell the
        // two apart.
        StatisticsRepo.onClickView(createClickStatistic("coin_history", "coin_hbloc", "date_select"))
    }

    /**
     * 绑定页点击绑定按钮
     */
    fun sendChangeWithdrawClickStatistic(block: String, seat: String, r: String?=null) {
        // Block and seat come from the caller; r is optional.
        StatisticsRepo.onClickView(createClickStatistic("change_withdraw", block, seat, r = r))
    }

    /**
     * 推荐页点右下角按钮
     */
    fun sendCoinRankClickStatistic(block: String, seat: String) {
        // No id is attached; block and seat come from the caller.
        StatisticsRepo.onClickView(createClickStatistic("coin_rank", block, seat))
    }

    /**
     * 沾喜气页点击start_spin
     */
    fun sendLuckyPageClickStatistic() {
        // Fully fixed event with no arguments.
        StatisticsRepo.onClickView(createClickStatistic("lucky_page", "lucky_spin", "start_spin"))
    }

    /**
     * 提现首页
     */
    fun sendWithdrawHpageClickStatistic() {
        // Fixed to withdraw_hpage/withdraw_hbloc with the same date_select seat as the coin
        // history page.
        StatisticsRepo.onClickView(createClickStatistic("withdraw_hpage", "withdraw_hbloc", "date_select"))
    }

    /**
     * create_video页点击卡片
     */
    fun sendCreateVideoPageClickStatistic(rSeat: String) {
        // Only the seat varies; block change_model is fixed.
        StatisticsRepo.onClickView(createClickStatistic("create_video", "change_model", rSeat))
    }

    /**
     * scenes_video页点击卡片
     */
    fun sendScenesVideoPageClickStatistic(rSeat: String) {
        // Only the seat varies; block change_scenes is fixed.
        StatisticsRepo.onClickView(createClickStatistic("scenes_video", "change_scenes", rSeat))
    }

    /**
     * add_videopage页点击卡片
     */
    fun sendAddVideoPageClickStatistic(block: String, rSeat: String) {
        // Caller picks the block on add_videopage, so this can log clicks on blocks the fixed
        // methods above also use.
        StatisticsRepo.onClickView(createClickStatistic("add_videopage", block, rSeat))
    }

    /**
     * scenes_previewpage页点击保存
     * [r]： 模板id
     */
    fun sendScenesPreviewPageClickStatistic(block: String, rSeat: String, r: String? = null) {
        // r carries the template id when given, otherwise null.
        StatisticsRepo.onClickView(createClickStatistic("scenes_previewpage", block, rSeat, r = r))
    }

    /**
     * cut_setpage页点击
     * [r]： 模板id
     */
    fun sendCutSetPageClickStatistic(block: String, rSeat: String, r: String? = null) {
        // Same shape as the preview-page method, but with page cut_setpage.
        StatisticsRepo.onClickView(createClickStatistic("cut_setpage", block, rSeat, r = r))
    }

    /**
     * edit_ovideo页点击卡片
     */
    fun sendEditOvideoPageClickStatistic(rSeat: String) {
        // Fixed block video_edit under page edit_ovideo.
        StatisticsRepo.onClickView(createClickStatistic("edit_ovideo", "video_edit", rSeat))
    }

    /**
     * 专辑主页点击卡片
     */
    fun sendCardIdClickStatistic(rSeat: String, r: String? = null) {
        // Block card_id is fixed under page homepage_alb.
        StatisticsRepo.onClickView(createClickStatistic("homepage_alb", "card_id", rSeat, r = r))
    }

    /**
     * 关注首页点击卡片
     */
    fun sendFollowItemlistClickStatistic(rSeat: String, r: String? = null) {
        // Page follow_home and block follow_itemlist match what sendFollowHomeClickStatistic sends
        // for player_zoom; the seat separates them.
        StatisticsRepo.onClickView(createClickStatistic("follow_home", "follow_itemlist", rSeat, r = r))
    }

    /**
     * 全部专辑页点关注取消关注
     */
    fun sendAlbItemlistClickStatistic(rSeat: String, r: String? = null) {
        // Block alb_itemlist is shared with sendAlbItemClickStatistic, and the page all_album_page
        // distinguishes it.
        StatisticsRepo.onClickView(createClickStatistic("all_album_page", "alb_itemlist", rSeat, r = r))
    }

    /**
     * 全部专辑页点击category_tab
     */
    fun sendCategoryClickStatistic(r: String? = null) {
        // Seat category_click is fixed, so only r tells one category tap from another.
        StatisticsRepo.onClickView(createClickStatistic("all_album_page", "category_tab", "category_click", r = r))
    }
}
