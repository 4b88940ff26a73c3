/*
 * Builds display-block statistics for the app's screens and hands each one to
 * StatisticsReporter.logBlockDisplay, with one method per screen or block. Each public method sets
 * a page, block and seat label, sometimes picked from its arguments, and adds optional position
 * and item lists, a Feed, or a map of extra key-value data. Most methods go through the private
 * createStatistic, which takes the block before the seat and swaps them for the
 * DisplayBlockStatistic constructor. A few call that constructor directly and so pass the seat
 * second. The object holds no state, so calls need no order, and four short aliases forward to
 * fuller reports.
 */
package com.iqiyi.pizza.statistics

import com.iqiyi.pizza.data.model.entityId
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.repository.StatisticsReporter

object DisplayBlockReporter {
    /** The callers' name for this object. */
    val instance: DisplayBlockReporter get() = this

    /**
     * On the JVM the instance property above already compiles to a getInstance() getter, so this
     * function is renamed to instanceOf there to avoid two methods with the same signature. Kotlin
     * callers still write getInstance(), and both return this same object.
     */
    @JvmName("instanceOf")
    fun getInstance(): DisplayBlockReporter = this

    /**
     * Parameters come in page, block, seat order, which is the order every caller below uses. The
     * list parameters default to empty lists, but passing null overrides that default, and many
     * callers pass an explicit null for positions.
     */
    private fun createStatistic(rPage: String,
                                rBlock: String,
                                rSeat: String? = null,
                                positionList: List<Int>? = ArrayList(),
                                itemIdList: List<String>? = ArrayList(),
                                feed: Feed? = null): DisplayBlockStatistic {
        // The constructor expects the seat before the block, so the two are swapped here; the
        // lists and the feed are passed through unchanged.
        return DisplayBlockStatistic(rPage, rSeat, rBlock, positionList, itemIdList, feed)
    }

    /*
     * The names some screens use for the reports below: reportBlockShow on the withdraw page,
     * reportBlock for a block of the MV shooting page (or, with a source, of the music's video
     * list), onBlockShow for the edit screen's features, report for the find-friends page.
     */
    fun reportBlockShow(block: String) = reportChangeWithdraw(block)

    /**
     * The page is always shoot_mvideo and the seat always automation; only the block label comes
     * from the caller.
     */
    fun reportBlock(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("shoot_mvideo", block, "automation"))
    }

    /**
     * Forwards by position, so feedCountList ends up in the statistic's position slot and the seat
     * is read from sourceInfo, or is null when there is none.
     */
    fun reportBlock(block: String, feedCountList: List<Int>?, sourceInfo: SourceInfo?) =
            reportMusicVelist(block, feedCountList, sourceInfo)

    fun onBlockShow(sourceInfo: SourceInfo?) = reportEditFeatures(sourceInfo)

    fun report() = reportFindFriend()

    /**
     * Items and positions are passed as given, and positions may be null.
     */
    fun reportNoticeItems(itemList: List<String>, positions: List<Int>?) {
        StatisticsReporter.logBlockDisplay(createStatistic("message_home",
                "notice_itemlist", "notice_homebtn", positions, itemList))
    }

    /**
     * The seat is null when sourceInfo is null. Positions are an explicit null while the item list
     * keeps its empty default.
     */
    fun reportMusicHot(sourceInfo: SourceInfo?) {
        StatisticsReporter.logBlockDisplay(createStatistic("music_select",
                "music_hotlist", sourceInfo?.rSeat, null))
    }

    /**
     * Same shape as reportMusicHot; only the block label differs.
     */
    fun reportMusicLike(sourceInfo: SourceInfo?) {
        StatisticsReporter.logBlockDisplay(createStatistic("music_select",
                "music_likelist", sourceInfo?.rSeat, null))
    }

    /**
     * sourceInfo is non-null here, so its rSeat is read directly with no safe call.
     */
    fun reportUnplayerItems(sourceInfo: SourceInfo) {
        StatisticsReporter.logBlockDisplay(createStatistic("delete_playerpage",
                "unplayer_itemlist", sourceInfo.rSeat, null))
    }

    /**
     * The extra map goes as the second argument to logBlockDisplay, beside the statistic rather
     * than inside it, and carries the caller's source type under source_type.
     */
    fun reportCollectionPlay(sourceType: String) {
        val extraData = HashMap<String, Any>()
        extraData.put("source_type", sourceType)
        StatisticsReporter.logBlockDisplay(createStatistic("play_home",
                "collection_itemlist", "automation", null), extraData)
    }

    fun reportCutSetpage(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("cut_setpage", block, "cut_edit"))
    }

    fun reportAddVideoPage(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("add_videopage", block, "getin_modelbtn"))
    }

    /**
     * The caller chooses the page; block and seat are fixed.
     */
    fun reportFlowBlock(rPage: String) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "flow_block", "automation"))
    }

    fun reportMessageItems() {
        StatisticsReporter.logBlockDisplay(createStatistic("message_home",
                "message_itemlist", "notice_homebtn"))
    }

    fun reportMusicSearch() {
        StatisticsReporter.logBlockDisplay(createStatistic("music_search", "music_reblk", "search_music"))
    }

    fun reportShootMvideo() {
        StatisticsReporter.logBlockDisplay(createStatistic("shoot_mvideo",
                "mvideo_opebloc", "shoot_mvideobtn", null))
    }

    fun reportPublish(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("publish", block, "next_step", null))
    }

    /**
     * A single id is wrapped in a one-element item list, and positions stay null.
     */
    fun reportSelectFriend(id: String) {
        val list = ArrayList<String>()
        list.add(id)
        StatisticsReporter.logBlockDisplay(createStatistic("select_friend",
                "select_friendlist", "selefriend_btn", null, list))
    }

    fun reportSettingHome() {
        StatisticsReporter.logBlockDisplay(createStatistic("setting_home",
                "setting_itemblk", "more_op"))
    }

    fun reportShootHome() {
        StatisticsReporter.logBlockDisplay(createStatistic("shoot_home",
                "shoot_features", "automation"))
    }

    fun reportShootMvideoBegin() {
        StatisticsReporter.logBlockDisplay(createStatistic("shoot_mvideo",
                "shoot_mvideobloc", "begin_shoot", null))
    }

    fun reportEditVideos(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("edit_videos", block, "next_step"))
    }

    fun reportScenesPreview(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("scenes_previewpage", block, "next_step"))
    }

    fun reportWithdrawHistory() {
        StatisticsReporter.logBlockDisplay(createStatistic("withdraw_hpage",
                "withdraw_hbloc", "withdraw_history"))
    }

    /**
     * Calls the constructor directly, so the seat comes second. The block is still music_catelist,
     * matching the createStatistic form used by the other music_select reports.
     */
    fun reportMusicCate(sourceInfo: SourceInfo?) {
        StatisticsReporter.logBlockDisplay(DisplayBlockStatistic("music_select",
                sourceInfo?.rSeat, "music_catelist", null, ArrayList()))
    }

    fun reportDefaultPage() {
        StatisticsReporter.logBlockDisplay(createStatistic("default_pa", "page_change", "automation"))
    }

    fun reportFindFriend() {
        StatisticsReporter.logBlockDisplay(createStatistic("find_friend",
                "friend_blk", "find_friend"))
    }

    fun reportFollowHome() {
        StatisticsReporter.logBlockDisplay(createStatistic("fs_home",
                "follow_hometitle", "follow_btn"))
    }

    fun reportHomepageTitle(rPage: String) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage,
                "homepage_title", "automation", null))
    }

    fun reportMusicCateBlock(cateId: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("music_cate",
                "music_cateblk", cateId))
    }

    /**
     * Both the page and the seat depend on the block. For example, my_bonus gives page
     * mybonus_page and seat my_gift, while any other block, such as coin_rank, gives lucky_page
     * and lucky_coin.
     */
    fun reportLuckyPage(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic(
                when (block) {
                    "my_bonus" -> "mybonus_page"
                    else -> "lucky_page"
                },
                block,
                when (block) {
                    "my_bonus" -> "my_gift"
                    else -> "lucky_coin"
                }))
    }

    fun reportPrivatePage() {
        StatisticsReporter.logBlockDisplay(createStatistic("private_page",
                "private_block", "user_private"))
    }

    /**
     * Reports a fixed set of five share channels paired with positions 1 to 5, whatever rPage is.
     */
    fun reportShareBlock(rPage: String) {
        val list = listOf("wfriend", "weixin", "weibo", "qq", "qzone")
        StatisticsReporter.logBlockDisplay(createStatistic(rPage,
                "share_blk", "share_btn", listOf(1, 2, 3, 4, 5), list))
    }

    fun reportUploadHp(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("upload_hp",
                block, "upload_video"))
    }

    fun reportEditVideo(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("edit_video", block, "next_step"))
    }

    fun reportUploadPhotos() {
        StatisticsReporter.logBlockDisplay(createStatistic("upload_photos",
                "photos_edit", "next_step"))
    }

    fun reportEditOvideo() {
        StatisticsReporter.logBlockDisplay(createStatistic("edit_ovideo",
                "video_edit", "edit_mvideo"))
    }

    /**
     * isMyHome picks the page, my_home or person_home; the block, items and positions come from
     * the caller.
     */
    fun reportHomeBlock(isMyHome: Boolean, block: String, itemList: List<String>, positions: List<Int>?) {
        StatisticsReporter.logBlockDisplay(createStatistic(
                if (isMyHome) "my_home" else "person_home", block, "automation", positions, itemList))
    }

    /**
     * Positions are numbered from one, one per item. Three items give [1, 2, 3].
     */
    fun reportDiscoverBanner(page: String, itemList: List<String>) {
        val positionList = ArrayList<Int>()
        (1..itemList.size).forEach {
            positionList.add(it)
        }
        // Only the exact page discover_home gets block banner_bloc and seat tag_homebtn. Any other
        // page gets alb_banner and album_tab.
        StatisticsReporter.logBlockDisplay(createStatistic(page, when(page) {
            "discover_home" -> "banner_bloc"
            else -> "alb_banner"
        }, when(page) {
            "discover_home" -> "tag_homebtn"
            else -> "album_tab"
        }, positionList, itemList))
    }

    /**
     * Both lists default to empty. entityIdList fills the position slot.
     */
    fun reportNoticeDe(entityIdList: List<Int>? = ArrayList(), itemList: List<String> = ArrayList()) {
        StatisticsReporter.logBlockDisplay(createStatistic("notice_message",
                "noticede_blk", "notice_itembtn", entityIdList, itemList))
    }

    fun reportSelectTag(itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("select_tag", "select_taglist",
                "seletag_btn", null, itemList))
    }

    fun reportCreateAlbum() {
        StatisticsReporter.logBlockDisplay(createStatistic("publish",
                "create_album", "select_album", null))
    }

    fun reportDataEdit() {
        // Direct constructor call: data_edit is the seat and data_editblk is the block.
        StatisticsReporter.logBlockDisplay(DisplayBlockStatistic("data_detail", "data_edit",
                "data_editblk", null, ArrayList()))
    }

    fun reportPrivateSetting() {
        StatisticsReporter.logBlockDisplay(createStatistic("private_setting", "private_setblock",
                "setting_btn"))
    }

    fun reportFollowList(itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("follow_home", "follow_itemlist",
                "follow_btn", null, itemList))
    }

    fun reportCoinHistory() {
        StatisticsReporter.logBlockDisplay(createStatistic("coin_history", "coin_hbloc",
                "automation"))
    }

    fun reportSubscribeHome(itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("subscribe_home", "sub_itemlist",
                "follow_btn", null, itemList))
    }

    /**
     * Same block and seat on every page; the page comes from the caller.
     */
    fun reportBonusNew(rPage: String) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "bonus_new", "automation"))
    }

    fun reportChangeWithdraw(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("change_withdraw", block,
                "coin_withdrawbtn"))
    }

    fun reportCoinRank(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("coin_rank", block, "coin_rankbtn"))
    }

    /**
     * An optional Feed is attached to the statistic, with an empty item list and null positions.
     */
    fun reportShareAlbum(rPage: String, feed: Feed? = null) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "share_alblk",
                "share_btn", null, ArrayList(), feed))
    }

    fun reportScenesVideo() {
        StatisticsReporter.logBlockDisplay(createStatistic("scenes_video",
                "change_scenes", "cor_video"))
    }

    /**
     * The model id becomes the only item, and its category id travels in the extra map under
     * model_cateid. The seat may be null.
     */
    fun reportAddVideoModel(rSeat: String?, modelId: String, modelCateId: String) {
        val extraData = HashMap<String, Any>()
        extraData.put("model_cateid", modelCateId)

        val list = ArrayList<String>()
        list.add(modelId)
        StatisticsReporter.logBlockDisplay(createStatistic("add_videopage", "mvedio_opebloc",
                rSeat, null, list), extraData)
    }

    fun reportAlbumPlayer(itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("album_player",
                "album_listblk", "select_album", null, itemList))
    }

    /**
     * The single given position becomes a one-element position list, and the item list stays
     * empty.
     */
    fun reportBasicScenes(position: Int, videoTypeId: String? = null) {
        val list = ArrayList<String>()
        val positionList = ArrayList<Int>()
        positionList.add(position)
        StatisticsReporter.logBlockDisplay(createStatistic("basic_scenes", "model_listbloc",
                "scenes_shootbtn", positionList, list))
    }

    fun reportFollowListPa(followed: Boolean, positionList: List<Int>, itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("follow_listpa", "follow_listblk",
                "folloer_btn", positionList, itemList))
    }

    /**
     * Unlike reportCollectionPlay, the source_type entry here is a fixed value rather than an
     * argument.
     */
    fun reportAlbumEnd(block: String) {
        val extraData = HashMap<String, Any>()
        extraData.put("source_type", "0")
        StatisticsReporter.logBlockDisplay(createStatistic("album_endpage", block, "automation", null), extraData)
    }

    /**
     * Same shape as reportAddVideoModel, but the block is item_showbloc.
     */
    fun reportItemShowModel(rSeat: String?, modelId: String, modelCateId: String) {
        val extraData = HashMap<String, Any>()
        extraData.put("model_cateid", modelCateId)

        val list = ArrayList<String>()
        list.add(modelId)
        StatisticsReporter.logBlockDisplay(createStatistic("add_videopage", "item_showbloc",
                rSeat, null, list), extraData)
    }

    fun reportDraftPa(block: String, itemList: List<String> = ArrayList()) {
        StatisticsReporter.logBlockDisplay(createStatistic("draft_pa", block,
                "draft_btn", null, itemList))
    }

    fun reportChangeModel() {
        StatisticsReporter.logBlockDisplay(createStatistic("create_default",
                "change_model", "automation"))
    }

    /**
     * The automation default applies only when the argument is left out. An explicit null is
     * passed through as a null seat, since there is no fallback here.
     */
    fun reportSocialBlock(rPage: String, rSeat: String? = "automation", feed: Feed? = null) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "social_blk", rSeat,
                null, ArrayList(), feed))
    }

    /**
     * When no position is given the list still holds one entry, so the report carries [-1] rather
     * than an empty list.
     */
    fun reportHomepageAlb(block: String, position: Int = -1, itemList: List<String> = ArrayList()) {
        val positionList = ArrayList<Int>()
        positionList.add(position)
        StatisticsReporter.logBlockDisplay(createStatistic("homepage_alb",
                block, "automation", positionList, itemList))
    }

    /**
     * The entityId of each category becomes an item, and positions run from one. Two categories
     * give positions [1, 2]; an empty list gives two empty lists.
     */
    fun reportAllAlbumPage(albumCategories: List<AlbumCategory>) {
        val idList = ArrayList(albumCategories.map {
            it.entityId
        }).toList()
        val positionList = ArrayList<Int>()
        (1..idList.size).forEach {
            positionList.add(it)
        }
        StatisticsReporter.logBlockDisplay(createStatistic("all_album_page",
                "category_tab", "more_btn", positionList, idList))
    }

    fun reportOperateBlock(albumSelected: Boolean) {
        StatisticsReporter.logBlockDisplay(createStatistic("scenes_previewpage",
                "operate_itembloc", "automation", null))
    }

    fun reportFansList(followWative: Boolean, positionList: List<Int>, itemList: List<String>) {
        StatisticsReporter.logBlockDisplay(createStatistic("fans_listpa",
                "fans_listblk", "fans_btn", positionList, itemList))
    }

    fun reportUserEnd(block: String, position: Int) {
        val positionList = ArrayList<Int>()
        positionList.add(position)
        StatisticsReporter.logBlockDisplay(createStatistic("user_endpage",
                block, "automation", positionList))
    }

    /**
     * feedCountList fills the position slot and itemList the item slot. The seat comes from
     * sourceInfo and is null without it.
     */
    fun reportMusicVelist(block: String, feedCountList: List<Int>? = ArrayList(), sourceInfo: SourceInfo?,
                          itemList: List<String> = ArrayList(), positionList: List<Int> = ArrayList()) {
        StatisticsReporter.logBlockDisplay(createStatistic("music_velist", block,
                sourceInfo?.rSeat, feedCountList, itemList))
    }

    /**
     * Falls back to automation when sourceInfo or its rSeat is null.
     */
    fun reportEditFeatures(sourceInfo: SourceInfo?) {
        StatisticsReporter.logBlockDisplay(createStatistic("edit", "edit_features",
                sourceInfo?.rSeat ?: "automation"))
    }

    fun reportShortOperation(rPage: String, feed: Feed? = null) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "short_operation",
                "automation", null, ArrayList(), feed))
    }

    /**
     * A null rSeat is reported as the literal text NULL, not as a missing value.
     */
    fun reportPersonHome(isMyPage: Boolean, block: String, rSeat: String?) {
        StatisticsReporter.logBlockDisplay(createStatistic(if (isMyPage) "my_home" else "person_home",
                block, rSeat ?: "NULL"))
    }

    fun reportAboutApp() {
        StatisticsReporter.logBlockDisplay(createStatistic("aboutapp_page",
                "aboutapp_block", "about_theapp"))
    }

    /**
     * The block is built from the card id. Card 7 gives block card:7 on page homepage_alb.
     */
    fun reportCardBlock(itemList: List<String>, cardId: String, positionList: List<Int>?) {
        val block = "card:$cardId"
        StatisticsReporter.logBlockDisplay(createStatistic("homepage_alb",
                block, "automation", positionList, itemList))
    }

    /**
     * Sends one report per entry of itemList, each labelled card:<entry>. position[index] names
     * the card in albumCards whose albums are listed, so position must be at least as long as
     * itemList.
     */
    fun reportCardAlbumList(itemList: List<String>, albumCards: List<AlbumCard>, position: List<Int>) {
        val changedIdList = ArrayList<String>()
        // This mapping runs before any report is sent. Any position outside albumCards throws
        // IndexOutOfBoundsException before a single card is logged.
        val newCardList = ArrayList(position.map { albumCards[it] })
        val albumIdIntList = ArrayList(newCardList.map { albumCard ->
            albumCard.albums
        })

        itemList.forEachIndexed { index, blockId ->
            val block = "card:$blockId"
            // For itemList [a, b] and position [2, 0], card:a lists the albums of albumCards[2]
            // and card:b those of albumCards[0].
            val albumIdList = ArrayList(albumCards[position[index]].albums.map {
                it.entityId
            }).toList()
            // each card reports the positions of its own albums
            val positionIdList = ArrayList<Int>()
            // indices runs from 0 to size minus 1, so these positions start at zero, unlike the
            // one-based lists in reportDiscoverBanner and reportAllAlbumPage. A card with three
            // albums reports [0, 1, 2].
            positionIdList.addAll(albumIdList.indices)
            StatisticsReporter.logBlockDisplay(createStatistic("homepage_alb",
                    block, "automation", positionIdList, albumIdList))
        }
    }

    /**
     * The page is derived from the block. scene_velblk and scene_vetblk map to scene_velist,
     * tag_velblk and tag_vetblk map to tag_velist, and any other block falls back to automation as
     * the page. A null seat also becomes automation.
     */
    fun reportSceneVelocity(block: String, rSeat: String? = null, itemList: List<String> = ArrayList(),
                            positionList: List<Int>? = ArrayList()) {
        StatisticsReporter.logBlockDisplay(createStatistic(
                when(block) {
                    "scene_velblk" -> "scene_velist"
                    "scene_vetblk" -> "scene_velist"
                    "tag_velblk" -> "tag_velist"
                    "tag_vetblk" -> "tag_velist"
                    else -> "automation"
                }, block, rSeat ?: "automation", positionList, itemList))
    }

    /**
     * cateId is used twice, as a page suffix and as the seat. cateId 12 gives page
     * category_page_12 and seat 12, with the single id and position wrapped in lists.
     */
    fun reportCategoryPage(id: String, position: Int, cateId: String) {
        val idList = ArrayList<String>()
        val positionList = ArrayList<Int>()
        idList.add(id)
        positionList.add(position)
        StatisticsReporter.logBlockDisplay(createStatistic("category_page_$cateId",
                "alb_itemlist", cateId, positionList, idList))
    }

    /**
     * Direct constructor call: tag_homebtn is the seat and discover_taglist is the block.
     */
    fun reportDiscoverTag(itemList: List<String>, positionList: List<Int>? = ArrayList()) {
        StatisticsReporter.logBlockDisplay(DisplayBlockStatistic("discover_home",
                "tag_homebtn", "discover_taglist", positionList, itemList))
    }

    fun reportAddressFriend(block: String) {
        StatisticsReporter.logBlockDisplay(createStatistic("address_friend", block, "check_adress"))
    }

    /**
     * The item list always has one entry: the feed id as text, or the text null when the feed or
     * its id is missing. The feed itself is attached as well.
     */
    fun reportPlayerBlock(rPage: String, rSeat: String?, feed: Feed?) {
        val idList = ArrayList<String>()
        idList.add(feed?.id?.toString() ?: "null")
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, "player_blk",
                rSeat ?: "automation", null, idList, feed))
    }

    /**
     * The seat falls back to comment_btn when null. The block and page come from the caller.
     */
    fun reportCommentBlock(rPage: String, block: String, rSeat: String? = null, feed: Feed? = null) {
        StatisticsReporter.logBlockDisplay(createStatistic(rPage, block,
                rSeat ?: "comment_btn", null, ArrayList(), feed))
    }

    /**
     * Page and seat are fixed. The caller's positions, which may be null, and items are passed
     * through.
     */
    fun reportSearchRe(block: String, itemList: List<String> = ArrayList(), positionList: List<Int>? = ArrayList()) {
        StatisticsReporter.logBlockDisplay(createStatistic("search_re", block,
                "automation", positionList, itemList))
    }

}
