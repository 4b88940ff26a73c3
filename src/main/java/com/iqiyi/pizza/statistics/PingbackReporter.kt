/*
 * Turns user clicks into ClickStatistic records and hands each one to
 * StatisticsRepo.submitClickStatistic as soon as it is built. Each public method fixes some of the
 * page, block and seat strings and takes the rest from its arguments, often choosing the page or
 * block with an if or when on the seat or on a Boolean flag. Nearly every method builds its record
 * through createStatistic, so the positional order of the fields is kept in one place. Three
 * methods also pass a map of extra keys. The object holds no state, so calls are independent and
 * may come in any order; the aliases near the end and both ClickTracker objects only forward to
 * other report methods.
 */
package com.iqiyi.pizza.statistics

import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.repository.StatisticsRepo

/**
 * A stateless singleton: it has no fields, so it can be called from any screen without setup.
 * Results depend only on the arguments.
 */
object PingbackReporter {

    /**
     * Maps named arguments onto ClickStatistic's positional constructor as page, block, seat,
     * slide, content, a fixed empty string, feed and entity. Swapping two String arguments here
     * would still compile but would mislabel every report. Every caller in this object passes a
     * null feed.
     */
    private fun createStatistic(page: String, block: String, seat: String, slide: Int?, content: String?, feed: Feed?, entity: PingbackEntity?) : ClickStatistic {
        return ClickStatistic(page, block, seat, slide, content, "", feed, entity)
    }

    /**
     * Builds ClickStatistic directly so that a Feed can be attached, and leaves out the entity. A
     * null feed makes feed?.id null, and Kotlin's nullable toString turns that into the text
     * "null", so the content is never a Kotlin null.
     */
    fun reportHomepageRec(seat: String, block: String, feed: Feed?) {
        StatisticsRepo.submitClickStatistic(ClickStatistic("homepage_rec", block, seat, null, feed?.id.toString(), "", feed))
    }

    /**
     * The page depends only on isAlbum. The content is the album id only when isAlbum is true and
     * the block is "album_listblk"; otherwise it is the feed id. For example, (true,
     * "album_listblk") sends the albumId on "album_player", and (false, "album_listblk") sends the
     * feed id on "play_home". A null feed yields the text "null".
     */
    fun reportPlayStatistic(seat: String, block: String, isAlbum: Boolean, feed: Feed?) {
        StatisticsRepo.submitClickStatistic(ClickStatistic(if (isAlbum) "album_player" else "play_home", block, seat, null, (if (isAlbum && block == "album_listblk") feed?.albumId else feed?.id).toString(), "", feed))
    }

    /**
     * One seat check picks both names: "friend_click" gives select_friend/select_friendlist, and
     * any other seat gives select_tag/select_taglist. Slide and content pass through unchanged.
     */
    fun reportSelectTag(seat: String, slide: Int?, content: String?) {
        StatisticsRepo.submitClickStatistic(createStatistic(if (seat == "friend_click") "select_friend" else "select_tag", if (seat == "friend_click") "select_friendlist" else "select_taglist", seat, slide, content, null, null))
    }

    /**
     * 草稿
     */
    fun reportDraft(seat: String, block: String, videoNum: Int? = null, videoLength: String? = null, entity: PingbackEntity? = null) {
        // videoNum goes into the slide slot and videoLength into the content slot, so the numeric
        // count and the length text land in different fields.
        StatisticsRepo.submitClickStatistic(createStatistic("draft_pa", block, seat, videoNum, videoLength, null, entity))
    }

    /**
     * 短视频操作区
     */
    fun reportShortOperation(seat: String, r: String, entity: PingbackEntity? = null) {
        // The page and block are fixed to the album player's short operation area. The caller's r
        // text becomes the content.
        StatisticsRepo.submitClickStatistic(createStatistic("album_player", "short_operation", seat, null, r, null, entity))
    }

    /**
     * 添加朋友
     */
    fun reportAddressFriend(block: String, rSeat: String, content: String?) {
        // The caller chooses the block. The rSeat argument becomes the seat.
        StatisticsRepo.submitClickStatistic(createStatistic("address_friend", block, rSeat, null, content, null, null))
    }

    /**
     * A generic report where the caller supplies the page and the block. extra is sent as the
     * content.
     */
    fun reportBlockClick(rPage: String, rSeat: String, block: String, extra: String? = null, entity: PingbackEntity? = null) {
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, block, rSeat, null, extra, null, entity))
    }

    /**
     * 专辑列表
     */
    fun reportCategoryPage(rSeat: String, content: String?, tabId: String, videoNum: Int?) {
        // The page name is built from tabId. For example, tabId "3" gives "category_page_3".
        // videoNum is sent as the slide and content as the content.
        StatisticsRepo.submitClickStatistic(createStatistic("category_page_$tabId", "alb_itemlist", rSeat, videoNum, content, null, null))
    }

    /**
     * The page and block are fixed to the follow list. Content and entity default to null.
     */
    fun reportFollowHome(rSeat: String, content: String? = null, entity: PingbackEntity? = null) {
        StatisticsRepo.submitClickStatistic(createStatistic("follow_home", "follow_itemlist", rSeat, null, content, null, entity))
    }

    /**
     * 搜索结果页
     */
    fun reportSearchReclick(rSeat: String, content: String?, videoNum: Int?, entity: PingbackEntity? = null) {
        // The block follows the seat: "user_item" goes to user_reblk, "album_item" to album_reblk,
        // and every other seat to video_reblk.
        StatisticsRepo.submitClickStatistic(createStatistic("search_re", when (rSeat) { "user_item" -> "user_reblk"; "album_item" -> "album_reblk"; else -> "video_reblk" }, rSeat, videoNum, content, null, entity))
    }

    /**
     * The defaults send -1 as the slide and the literal text "NULL" as the content. Only
     * "player_zoom" and "album_item" map to a page and block; any other seat sends empty strings
     * for both.
     */
    fun reportSubscribe(seat: String, videoNum: Int? = -1, r: String = "NULL", entity: PingbackEntity? = null) {
        StatisticsRepo.submitClickStatistic(createStatistic(when (seat) { "player_zoom" -> "follow_home"; "album_item" -> "subscribe_home"; else -> "" }, when (seat) { "player_zoom" -> "follow_itemlist"; "album_item" -> "sub_itemlist"; else -> "" }, seat, videoNum, r, null, entity))
    }

    /**
     * The banner index is sent as the slide, so a tap on the third banner with index 2 reports
     * slide 2.
     */
    fun reportBannerClick(index: Int) {
        StatisticsRepo.submitClickStatistic(createStatistic("discover_home", "banner_bloc", "banner_click", index, null, null, null))
    }

    /**
     * The tag id travels in the content slot.
     */
    fun reportDiscoverTag(seat: String, tagId: String?) {
        StatisticsRepo.submitClickStatistic(createStatistic("discover_home", "discover_taglist", seat, null, tagId, null, null))
    }

    /**
     * 消息页：页面与区块由 seat 决定，user_btn 时使用传入的 rPage 与 block
     */
    fun reportMessageTab(seat: String, videoNum: Int?, content: String?, rPage: String = "", block: String = "") {
        // Both when blocks are matched against the same seat, so a page and its block always come
        // from the same branch. The empty-string defaults of rPage and block matter only for
        // "user_btn".
        StatisticsRepo.submitClickStatistic(createStatistic(when (seat) {
            "atme_itembtn" -> "at_message"
            "thumbsme_itembtn" -> "thumbs_message"
            "commentme_itembtn" -> "comment_message"
            "followerme_itembtn" -> "follower_message"
            "user_btn" -> rPage
            else -> "notice_message"
        }, when (seat) {
            "atme_itembtn" -> "atme_blk"
            "thumbsme_itembtn" -> "thumbsme_blk"
            "commentme_itembtn" -> "commentme_blk"
            "followerme_itembtn" -> "followerme_blk"
            "user_btn" -> block
            else -> "noticede_blk"
        }, seat, null, content, null, null))
    }

    /**
     * "mvideo_item" picks the music_velblk block; every other seat, including the ClickTracker
     * forwards, gets music_vetblk. By default r is the text "NULL".
     */
    fun reportMusicVe(seat: String, r: String = "NULL", videoNum: Int? = null, entity: PingbackEntity? = null) {
        StatisticsRepo.submitClickStatistic(createStatistic("music_velist", if (seat == "mvideo_item") "music_velblk" else "music_vetblk", seat, videoNum, r, null, entity))
    }

    /**
     * The clicked category is sent as the content under a fixed category_click seat.
     */
    fun reportCategoryClick(content: String?) {
        StatisticsRepo.submitClickStatistic(createStatistic("all_album_page", "category_tab", "category_click", null, content, null, null))
    }

    /**
     * position goes into the slide slot. No feed or entity is attached.
     */
    fun reportAlbumItemCard(rSeat: String, entityId: String? = null, cardId: String?, position: Int? = null) {
        // The block is always "card: " followed by the card id, and a null id becomes "card: null".
        // The entity id is sent only for "album_item"; every other seat repeats the block text
        // instead.
        StatisticsRepo.submitClickStatistic(createStatistic("homepage_alb", "card: $cardId", rSeat, position, if (rSeat == "album_item") entityId else "card: $cardId", null, null))
    }

    /**
     * 专辑尾页
     */
    fun reportAlbumEnd(rSeat: String, content: String? = null) {
        // "next_albtn" selects next_albumblock; every other seat is filed under share_albumbloc.
        StatisticsRepo.submitClickStatistic(createStatistic("album_endpage", if (rSeat == "next_albtn") "next_albumblock" else "share_albumbloc", rSeat, null, content, null, null))
    }

    /**
     * videoNum is a non-null Int with a default of -1, so this report always fills the slide.
     * "user_cardbtn" picks recommend_userblock, and every other seat picks follow_userbloc.
     */
    fun reportUserEnd(rSeat: String, videoNum: Int = -1) {
        StatisticsRepo.submitClickStatistic(createStatistic("user_endpage", if (rSeat == "user_cardbtn") "recommend_userblock" else "follow_userbloc", rSeat, videoNum, null, null, null))
    }

    fun reportShareBlock(rPage: String, rSeat: String, videoNum: String?, entity: PingbackEntity?) {
        // Despite its name, videoNum is a String and is sent in the content slot, not as the
        // slide.
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, "share_blk", rSeat, null, videoNum, null, entity))
    }

    fun reportPlayShare(rSeat: String, sourceType: String, albumId: Long?) {
        // albumId is converted with toString, so a null id is sent as the text "null".
        StatisticsRepo.submitClickStatistic(createStatistic("play_home", "share_blk", rSeat, null, albumId.toString(), null, null))
    }

    fun reportFlowBlock(page: String, seat: String, content: String?) {
        // The caller supplies the page, and the block is always "flow_block".
        StatisticsRepo.submitClickStatistic(createStatistic(page, "flow_block", seat, null, content, null, null))
    }

    fun reportRecommendOperation(seat: String, content: String?, entity: PingbackEntity?) {
        // This uses the same short_operation block as reportShortOperation but on the homepage_rec
        // page.
        StatisticsRepo.submitClickStatistic(createStatistic("homepage_rec", "short_operation", seat, null, content, null, entity))
    }

    fun reportCutSetting(block: String, rSeat: String, content: String? = null) {
        // The caller chooses the block on the cut_setpage page. The content is optional.
        StatisticsRepo.submitClickStatistic(createStatistic("cut_setpage", block, rSeat, null, content, null, null))
    }

    fun reportDataChange(isSelf: Boolean, rSeat: String, content: String?) {
        // isSelf picks the user's own home page ("my_home") or another user's page
        // ("person_home"). The block is always data_change.
        StatisticsRepo.submitClickStatistic(createStatistic(if (isSelf) "my_home" else "person_home", "data_change", rSeat, null, content, null, null))
    }

    fun reportChangeWithdraw(block: String, seat: String, content: String? = null) {
        // The page is fixed and the block and seat come from the caller.
        StatisticsRepo.submitClickStatistic(createStatistic("change_withdraw", block, seat, null, content, null, null))
    }

    fun reportPageBlockS(rPage: String, block: String, seat: String, content: String?) {
        // This is a full passthrough: the caller supplies page, block, seat and content, and no
        // slide is sent.
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, block, seat, null, content, null, null))
    }

    fun reportUploadTitle(seat: String, content: String? = null) {
        // The page and block are fixed to the upload title area.
        StatisticsRepo.submitClickStatistic(createStatistic("upload_hp", "upload_title", seat, null, content, null, null))
    }

    fun reportPageBlockSeat(rPage: String, block: String, seat: String, content: String? = null, index: Int? = null) {
        // This is the same passthrough as reportPageBlockS, but index is sent as the slide and the
        // content is optional.
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, block, seat, index, content, null, null))
    }

    fun reportUploadPhotos(rSeat: String) {
        // Only the seat varies; it is also reached through the top-level ClickTracker.trackClick.
        StatisticsRepo.submitClickStatistic(createStatistic("upload_photos", "photos_edit", rSeat, null, null, null, null))
    }

    fun reportVideoTitleEdit(seat: String) {
        // This is the single-video title editor; the next method is its multi-video counterpart.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_video", "video_title", seat, null, null, null, null))
    }

    fun reportVideosTitle(seat: String) {
        // This mirrors reportVideoTitleEdit on the edit_videos page.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_videos", "videos_title", seat, null, null, null, null))
    }

    fun reportFollowList(isFans: Boolean, isOwner: Boolean, rSeat: String, videoNum: Int?, content: String?) {
        // isFans alone decides between the fans list and the follow list. Both branches send
        // videoNum and content the same way.
        if (isFans)
            StatisticsRepo.submitClickStatistic(createStatistic("fans_listpa", "fans_listblk", rSeat, videoNum, content, null, null))
        else
            StatisticsRepo.submitClickStatistic(createStatistic("follow_listpa", "follow_listblk", rSeat, videoNum, content, null, null))
    }

    fun reportEditVideo(seat: String) {
        // The single-video editor's edit block is also reached through
        // PingbackReporter.ClickTracker.clickSingleCut.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_video", "video_edit", seat, null, null, null, null))
    }

    fun reportEditVideos(seat: String) {
        // The edit_videos page shares the video_edit block name with reportEditVideo, so only the
        // page tells the two apart.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_videos", "video_edit", seat, null, null, null, null))
    }

    fun reportPlayerBlock(rPage: String, rSeat: String, content: String?, entity: PingbackEntity?) {
        // The caller chooses the page under the fixed player_blk block, and this may carry an
        // entity.
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, "player_blk", rSeat, null, content, null, entity))
    }

    fun reportVideosEdit(seat: String) {
        // This uses the block name videos_edit, unlike reportEditVideos, which uses video_edit on
        // the same page.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_videos", "videos_edit", seat, null, null, null, null))
    }

    fun reportDataItem(isSelf: Boolean, rSeat: String, content: String?) {
        // Five listed seats (spelled as they stand, including "folloer_btn") go to data_itemlist,
        // and every other seat goes to more_settingbloc. The page follows isSelf, as in
        // reportDataChange.
        StatisticsRepo.submitClickStatistic(createStatistic(if (isSelf) "my_home" else "person_home", when (rSeat) { "data_edit", "follow_btn", "unfollow_btn", "fans_btn", "folloer_btn" -> "data_itemlist"; else -> "more_settingbloc" }, rSeat, null, content, null, null))
    }

    fun reportHomepageAlbum(seat: String) {
        // The homepage album page reports its private block here.
        StatisticsRepo.submitClickStatistic(createStatistic("homepage_alb", "private_block", seat, null, null, null, null))
    }

    fun reportFollowTitle(rSeat: String, currentPage: String) {
        // The current page is passed in, so the same title block can be reported from different
        // pages.
        StatisticsRepo.submitClickStatistic(createStatistic(currentPage, "follow_hometitle", rSeat, null, null, null, null))
    }

    fun reportHomepageAlbumCard(block: String, seat: String, videoNum: String?, index: Int?) {
        // index is sent as the slide and the videoNum text as the content.
        StatisticsRepo.submitClickStatistic(createStatistic("homepage_alb", block, seat, index, videoNum, null, null))
    }

    fun reportFriendBlock(rSeat: String, content: String? = null) {
        // The content defaults to null; the top-level ClickTracker.report passes a uid here.
        StatisticsRepo.submitClickStatistic(createStatistic("find_friend", "friend_blk", rSeat, null, content, null, null))
    }

    fun reportCoinRank(block: String, seat: String, content: String? = null) {
        // The coin ranking page lets the caller choose the block.
        StatisticsRepo.submitClickStatistic(createStatistic("coin_rank", block, seat, null, content, null, null))
    }

    fun reportCoinHistoryDate() {
        // This report takes no arguments: every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("coin_history", "coin_hbloc", "date_select", null, null, null, null))
    }

    fun reportAlbumVideoBtn(albumIndex: String?, entity: PingbackEntity?) {
        // albumIndex is sent as the content, and an entity can be attached.
        StatisticsRepo.submitClickStatistic(createStatistic("album_player", "album_listblk", "video_btn", null, albumIndex, null, entity))
    }

    fun reportDateSelect() {
        // This has the same seat as reportCoinHistoryDate but on the withdraw history page.
        StatisticsRepo.submitClickStatistic(createStatistic("withdraw_hpage", "withdraw_hbloc", "date_select", null, null, null, null))
    }

    fun reportAlbumListClick(seat: String, r: String) {
        // r is sent as the content. No entity is attached, unlike reportAlbumVideoBtn on the same
        // block.
        StatisticsRepo.submitClickStatistic(createStatistic("album_player", "album_listblk", seat, null, r, null, null))
    }

    fun reportShootFeature(seat: String, content: String? = null) {
        // The shoot screen's feature buttons are reported here; the content is optional.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_home", "shoot_features", seat, null, content, null, null))
    }

    fun reportEditFeatures(seat: String, content: String? = null) {
        // The edit screen's feature buttons are reported here, and clickEvent and reportEvent
        // forward to this method.
        StatisticsRepo.submitClickStatistic(createStatistic("edit", "edit_features", seat, null, content, null, null))
    }

    fun reportModelListClick(albumIndex: String?, rSeat: String) {
        // albumIndex travels in the content slot.
        StatisticsRepo.submitClickStatistic(createStatistic("basic_scenes", "model_listbloc", rSeat, null, albumIndex, null, null))
    }

    fun reportPrivateSettingBtn() {
        // Every field is fixed for the private page's setting button.
        StatisticsRepo.submitClickStatistic(createStatistic("private_page", "private_block", "setting_btn", null, null, null, null))
    }

    fun reportSceneChange(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("scenes_video", "change_scenes", rSeat, null, null, null, null))
    }

    fun reportDataDetail(seat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("data_detail", "data_editblk", seat, null, null, null, null))
    }

    fun reportBeginShoot(modelId: String) {
        // modelId is sent twice: once as the content and once under the "model_id" key of the
        // extra map handed to the two-argument submitClickStatistic.
        StatisticsRepo.submitClickStatistic(createStatistic("add_videopage", "item_showbloc", "begin_shoot", null, modelId, null, null), HashMap<String, Any>().apply {
            put("model_id", modelId)
        })
    }

    fun reportEditOvideo(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("edit_ovideo", "video_edit", rSeat, null, null, null, null))
    }

    fun reportPreviewBlock(block: String, rSeat: String, extra: String? = null) {
        // The caller picks the block on the scenes preview page, and extra becomes the content.
        StatisticsRepo.submitClickStatistic(createStatistic("scenes_previewpage", block, rSeat, null, extra, null, null))
    }

    fun reportStartSpin() {
        // Every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("lucky_page", "lucky_spin", "start_spin", null, null, null, null))
    }

    fun reportMyBonus(seat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("mybonus_page", "my_bonus", seat, null, null, null, null))
    }

    fun reportPublishResult(isSuccess: String, upLoadTime: String, transcodeTime: String, failType: String?, failReason: String?) {
        // The three timing and result keys are always present, and the two failure keys are added
        // only when non-null. A success call sends 3 entries; a failure with both a type and a
        // reason sends 5.
        StatisticsRepo.submitClickStatistic(createStatistic("publish", "publish_features", "publish", null, null, null, null), HashMap<String, Any>().apply {
            put("is_success", isSuccess)
            put("upload_time", upLoadTime)
            put("transcode_time", transcodeTime)
            if (failType != null) {
                put("fail_type", failType)
            }
            if (failReason != null) {
                put("fail_reason", failReason)
            }
        })
    }

    fun reportSearchRecommend(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("search_re", "search_rechblk", rSeat, null, null, null, null))
    }

    fun reportSettingHome(seat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("setting_home", "setting_itemblk", seat, null, null, null, null))
    }

    fun reportEditMusic(page: String) {
        // The block is derived from the page: "edit" gives edit_features, "shoot_home" gives
        // shoot_features, and any other page sends an empty block.
        StatisticsRepo.submitClickStatistic(createStatistic(page, when (page) { "edit" -> "edit_features"; "shoot_home" -> "shoot_features"; else -> "" }, "edit_music", null, null, null, null))
    }

    fun reportUnplayerItem(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("delete_playerpage", "unplayer_itemlist", rSeat, null, null, null, null))
    }

    fun reportUploadHp(seat: String) {
        // This shares the upload_hp page with reportUploadTitle but uses the upload_item block.
        StatisticsRepo.submitClickStatistic(createStatistic("upload_hp", "upload_item", seat, null, null, null, null))
    }

    fun reportPrivateSetting(seat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("private_setting", "private_setblock", seat, null, null, null, null))
    }

    fun reportPageChange(rSeat: String) {
        // sendClick forwards to this method.
        StatisticsRepo.submitClickStatistic(createStatistic("default_pa", "page_change", rSeat, null, null, null, null))
    }

    fun reportShootMvBtn() {
        // reportShootMvideoBegin forwards to this method.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "shoot_mvideobtn", null, null, null, null))
    }

    fun reportCollectionClick(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("play_home", "collection_itemlist", rSeat, null, null, null, null))
    }

    fun reportPageBlock(rPage: String, seat: String, block: String) {
        // The argument order here is page, seat, block, unlike reportPageBlockS, which takes page,
        // block, seat. Callers that mix them up will swap the two fields.
        StatisticsRepo.submitClickStatistic(createStatistic(rPage, block, seat, null, null, null, null))
    }

    fun reportChangeModel(rSeat: String) {
        // Only the seat varies.
        StatisticsRepo.submitClickStatistic(createStatistic("create_default", "change_model", rSeat, null, null, null, null))
    }

    fun reportChooseFilter(filterId: String) {
        // The chosen filter id is sent as the content.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "chose_filter", null, filterId, null, null))
    }

    fun reportAddVideo(block: String, rSeat: String) {
        // The caller chooses the block on add_videopage.
        StatisticsRepo.submitClickStatistic(createStatistic("add_videopage", block, rSeat, null, null, null, null))
    }

    fun reportShootOff() {
        // Every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "shootoff_mvideo", null, null, null, null))
    }

    fun reportTurnOnTips() {
        // This is paired with reportTurnOffTips further down.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "turn_ontips", null, null, null, null))
    }

    fun reportBeautyOn() {
        // This is paired with reportBeautyOff.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "beauty_on", null, null, null, null))
    }

    fun reportConfirmDeleteVideo(videoNum: String, modelId: String) {
        // modelId goes into the content slot and videoNum into the extra map under "video_num".
        StatisticsRepo.submitClickStatistic(createStatistic("add_videopage", "mvedio_opebloc", "comfirm_delmv", null, modelId, null, null), HashMap<String, Any>().apply {
            put("video_num", videoNum)
        })
    }

    fun reportNextPublish() {
        // Every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("scenes_previewpage", "operate_itembloc", "next_publishbtn", null, null, null, null))
    }

    fun reportBeautyOff() {
        // Every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "beauty_off", null, null, null, null))
    }

    fun reportPreviewMv() {
        // This uses the mvideo_opebloc block, spelled differently from the mvedio_opebloc block
        // used on add_videopage.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "mvideo_opebloc", "preview_mvideobtn", null, null, null, null))
    }

    fun reportReshootMv() {
        // Every field is fixed.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "mvideo_opebloc", "reshoot_mvideobtn", null, null, null, null))
    }

    fun reportDelMv(modelId: String) {
        // modelId is sent as the content.
        StatisticsRepo.submitClickStatistic(createStatistic("add_videopage", "mvedio_opebloc", "del_mvideo", null, modelId, null, null))
    }

    fun reportBeginPublish(modelId: String) {
        // modelId is sent as the content.
        StatisticsRepo.submitClickStatistic(createStatistic("add_videopage", "mvedio_opebloc", "begin_publish", null, modelId, null, null))
    }

    /*
     * The names some screens use for the reports above: clickEvent on the edit screen, sendClick
     * for the main tabs (a page change), reportEvent for the edit screen's features,
     * reportUseMusic on the music's video list, reportClick for the album player's buttons (or a
     * page, seat and block), and the cut dialogs' ClickTracker.
     */
    fun clickEvent(seat: String) = reportEditFeatures(seat)

    /**
     * Each tab seat becomes a page_change report on default_pa.
     */
    fun sendClick(seat: String) = reportPageChange(seat)

    fun reportEvent(seat: String, content: String?) = reportEditFeatures(seat, content)

    /**
     * No position or entity is passed, so the slide is null.
     */
    fun reportUseMusic(seat: String, r: String) = reportMusicVe(seat, r)

    /**
     * Overload resolution splits the two reportClick forms: a call with two arguments matches only
     * this one, and a call with three or more strings goes to the next.
     */
    fun reportClick(seat: String, albumId: String?) = reportPlayerBlock("album_player", seat, albumId, null)

    /**
     * The arguments are forwarded in the same order that reportBlockClick declares them.
     */
    fun reportClick(rPage: String, seat: String, block: String, content: String? = null, entity: PingbackEntity? = null) =
            reportBlockClick(rPage, seat, block, content, entity)

    fun reportShootMvideoBegin() = reportShootMvBtn()

    object ClickTracker {
        // This nested object is PingbackReporter.ClickTracker and is separate from the top-level
        // ClickTracker below. An import decides which one a caller reaches.
        fun clickSingleCut(seat: String) = reportEditVideo(seat)

        // This forwards to reportEditVideos.
        fun clickMultiCut(seat: String) = reportEditVideos(seat)
    }

    fun reportTurnOffTips() {
        // Every field is fixed, matching reportTurnOnTips apart from the seat.
        StatisticsRepo.submitClickStatistic(createStatistic("shoot_mvideo", "shoot_mvideobloc", "turn_offtips", null, null, null, null))
    }
}

/**
 * The click reports some screens make through one name: trackClick from the photo-movie editor
 * (upload_photos), report from the find-friends list, reportClick from the music video list.
 */
object ClickTracker {
    /**
     * This top-level object shares its simple name with PingbackReporter.ClickTracker, so files
     * importing both must qualify one of them.
     */
    fun trackClick(seat: String) = PingbackReporter.reportUploadPhotos(seat)

    /**
     * uid is passed as the content of the friend block report.
     */
    fun report(seat: String, uid: String?) = PingbackReporter.reportFriendBlock(seat, uid)

    /**
     * position becomes the slide of the music video list report, and r its content.
     */
    fun reportClick(seat: String, r: String, position: Int? = null, entity: PingbackEntity? = null) =
            PingbackReporter.reportMusicVe(seat, r, position, entity)
}
