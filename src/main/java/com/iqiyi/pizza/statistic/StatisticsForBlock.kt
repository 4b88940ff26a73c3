/*
 * Reports to StatisticsRepo which screen blocks were shown, with one public method for each
 * tracked block or group of blocks. Each method fills in fixed page, block and seat strings and
 * adds any position, item list or extra key-value pairs its caller supplies. It then hands the
 * result to StatisticsRepo.onBlockDisplay, with the extras map as a second argument where one is
 * built. All but the last two methods go through the private builder, which fills unset fields
 * with an empty string, -1 and an empty list. The object holds no state of its own, so the methods
 * can be called in any order.
 */
package com.iqiyi.pizza.statistic

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.SourceInfo

/**
 * Callers reach every sender through the object itself, as in
 * StatisticsForBlock.sendMusicHotlistBlockShowStatistic(), with no instance to create or set up.
 */
object StatisticsForBlock {

    // The entity takes cardId before block, so the order is swapped here.
    private fun buildDisplayBlockStatistic(rPage: String, block: String, cardId: String = "", rSeat: Int = -1,
                                           itemList: List<String> = ArrayList()): DisplayBlockStatistic =
            DisplayBlockStatistic(rPage, cardId, block, listOf(rSeat), itemList)

    /**
     * Like the other no-argument senders below, every field comes from literals, so the seat stays
     * -1 and the item list stays empty.
     */
    fun sendMessageItembloBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("message_home", "message_itemlist",
                "notice_homebtn"))
    }

    fun sendNoticeItemlistBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("message_home", "notice_itemlist",
                "notice_homebtn"))
    }

    /**
     * isEmpty becomes the is_empty extra, "1" for true and "0" for false, and position becomes the
     * one seat value.
     */
    fun sendNoticedItemlistBlockShowStatistic(isEmpty: Boolean, position: Int) {
        val extension = hashMapOf("is_empty" to if (isEmpty) "1" else "0")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("notice_message", "noticede_itemlist",
                "notice_homebtn", position), extension)
    }

    fun sendMusicHotlistBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("music_select", "music_hotlist", "chose_music"))
    }

    fun sendMusicLikelistBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("music_select", "music_likelist", "chose_music"))
    }

    /**
     * When block is "album_itemlist", the caller's own list is cleared and refilled with just the
     * id, or the literal "NULL" when id is null, so the caller sees that change afterwards. For
     * example, block "album_itemlist" with items [a, b] and id "7" sends and leaves [7]. Any other
     * block sends the list unchanged.
     */
    fun sendWorkItemListBlockShowStatistic(block: String, itemList: MutableList<String>, id: String? = null) {
        if (block == "album_itemlist") {
            itemList.clear()
            itemList.add(if (id == null) "NULL" else id)
        }
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("my_home", block, "automation_rseat",
                itemList = itemList))
    }

    /**
     * pos is stored as the seat, so the reported position is the banner index the caller passes.
     */
    fun sendBannerBlocBlockShowStatistic(pos: Int) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("discover_home", "banner_bloc", "tag_homebtn", pos))
    }

    fun sendRelatedItemblocBlockShowStatistic() {
        // The explicit -1 equals the builder's default, so this sends the same seat as leaving the
        // argument out.
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("play_home" , "related_itembloc", "album_item", -1))
    }

    fun sendAlbumDetailblocBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("album_player", "album_detailbloc", "album_item"))
    }

    fun sendModelListblocBlockShowStatistic(position:Int, modelId: String? = null) {
        // A fresh empty list is sent, so only page, block, cardId and position set this event
        // apart.
        val itemList = mutableListOf<String>()
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("basic_scenes", "model_listbloc",
                "scenes_shootbtn", position, itemList))
    }

    /**
     * Both ids default to empty strings, so the extras map always carries both keys, even when the
     * caller knows neither.
     */
    fun sendMvedioOpeblocBlockShowStatistic(modelId: String = "", modelCateId: String = "") {
        val extension = hashMapOf("model_id" to modelId, "model_cateid" to modelCateId)
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("add_videopage", "mvedio_opebloc",
                "getin_modelbtn"), extension)
    }

    fun sendItemShowblocBlockShowStatistic(modelId: String = "", modelCateId: String = "") {
        val extension = hashMapOf("model_id" to modelId, "model_cateid" to modelCateId)
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("add_videopage", "item_showbloc",
                "getin_modelbtn"), extension)
    }

    fun sendShootMvideoblocBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("shoot_mvideo",
                "shoot_mvideobloc","begin_shoot"))
    }

    fun sendMvideoOpeblocBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("shoot_mvideo", "mvideo_opebloc",
                "shoot_mvideobtn"))
    }

    /**
     * The page comes from the caller, so the same homepage_title block can be reported under
     * whichever page shows it.
     */
    fun sendHomepageTitleBlockShowStatistic(rPage: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(rPage,"homepage_title", "automation_rseat"))
    }

    fun sendRecItemlistBlockShowStatistic(position: Int = -1) {
        // is_empty is fixed at "0" here, unlike the noticed list above, where it follows the
        // caller's flag.
        val extension = hashMapOf("is_empty" to "0")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("homepage_rec", "rec_itemlist", "automation_rseat", position), extension)
    }

    /**
     * Overload of the all_album_page sender further down. This one takes the block name and
     * position and reports under homepage_alb.
     */
    fun sendAlbItemlistBlockShowStatistic(block: String, position: Int = -1, itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("homepage_alb", block, "automation_rseat", position, itemList))
    }

    fun sendMoreSettingBlocShowStatistic(isSelf: Boolean) {
        // isSelf true is sent as is_self "0" and false as "1". The fans and follower senders below
        // use the same mapping.
        val extension = hashMapOf("is_self" to if (isSelf) "0" else "1")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("my_home", "more_settingbloc",
                "my_uhomebtn"), extension)
    }

    fun sendOperateItemBlocShowStatistic(isSelf: Boolean) {
        val extension = hashMapOf("is_self" to if (isSelf) "0" else "1")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("scenes_previewpage",
                "operate_itembloc", "automation_rseat"), extension)
    }

    /**
     * sourceInfo.rSeat fills the cardId slot. Here sourceInfo cannot be null, unlike the edit and
     * scene senders, which fall back to automation_rseat.
     */
    fun sendUnplayerItemlistBlockShowStatistic(sourceInfo: SourceInfo) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("delete_playerpage", "unplayer_itemlist",
                sourceInfo.rSeat))
    }

    fun sendFansItemblocBlockShowStatistic(isSelf: Boolean, position: Int, itemList: MutableList<String> = mutableListOf()) {
        val extension = hashMapOf("is_self" to if (isSelf) "0" else "1")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("fans_listpage", "fans_itembloc",
                "fans_morebtn", position, itemList), extension)
    }

    /**
     * Unlike the fans sender, no item list is passed, so the follower event always goes out with
     * an empty one.
     */
    fun sendFollowerItemblocBlockShowStatistic(isSelf: Boolean, position: Int) {
        val extension = hashMapOf("is_self" to if (isSelf) "0" else "1")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("follower_listpage", "follower_itembloc",
                "follower_morebtn", position), extension)
    }

    /**
     * sourceType is copied into the extras as given, with no check or default.
     */
    fun sendCollectionItemlistBlockShowStatistic(sourceType: String) {
        val extension = hashMapOf("source_type" to sourceType)
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("play_home", "collection_itemlist",
                "automation_rseat"), extension)
    }

    fun sendAlbumEndpageBlockShowStatistic(block: String) {
        // source_type is fixed here, "0" for the album end page, while the user end page below
        // sends "3".
        val extension = hashMapOf("source_type" to "0")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("album_endpage", block,
                "automation_rseat"), extension)
    }

    fun sendUserEndpageBlockShowStatistic(block: String, position: Int = -1) {
        val extension = hashMapOf("source_type" to "3")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("user_endpage", block,
                "automation_rseat", position), extension)
    }

    fun sendAlbumInfblockBlockShowStatistic() {
        val extension = hashMapOf("source_type" to "0")
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("play_home", "album_infblock",
                "album_btn"), extension)
    }

    fun sendFollowHometitleBlockShowStatistic(rPage:String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(rPage, "follow_hometitle", "automation_rseat"))
    }

    fun sendMusicHomeBlockShowStatistic(block: String, position: Int, itemList: MutableList<String> = mutableListOf())  {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("music_home", block, "automation_rseat", position, itemList))
    }

    /**
     * Same page and block as sendNoticedItemlistBlockShowStatistic, but with the notice_itembtn
     * cardId, a caller-supplied item list and no is_empty extra.
     */
    fun sendNoticeItemlistBlockStatistic(position: Int, itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("notice_message", "noticede_itemlist", "notice_itembtn", position, itemList))
    }

    fun sendPublishBlockStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("publish", block, "next_step"))
    }

    fun sendCreateAlbumlockStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("publish", "create_album", "select_album"))
    }

    fun sendShootFeaturesBlockStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("shoot_home", "shoot_features", "automation_rseat"))
    }

    fun sendEditFeaturesBlockStatistic(sourceInfo: SourceInfo?) {
        // Falls back to automation_rseat when there is no sourceInfo or its rSeat is null.
        val rSeat = sourceInfo?.rSeat ?: "automation_rseat"
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("edit", "edit_features", rSeat ))
    }

    fun sendSelectFriendBlockStatistic(id: String) {
        // Builds a one-element list from id, so even an empty id string sends one entry.
        val itemList = mutableListOf<String>()
        itemList.add(id)
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("select_friend", "select_friendlist", "selefriend_btn", itemList = itemList))
    }

    fun sendSelectTagBlockStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("select_tag", "select_taglist", "seletag_btn", itemList = itemList))
    }

    fun sendDraftItemlistBlockStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("draft", "draft_itemlist", "my_draft", itemList = itemList))
    }

    fun sendSubItemlistBlockStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("subscribe_home", "sub_itemlist", "automation_rseat", itemList = itemList))
    }

    fun sendFollowItemlistBlockStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("follow_home", "follow_itemlist", "automation_rseat", itemList = itemList))
    }

    fun sendBonusPopBlockStatistic(rPage: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(rPage, "bonus_new", "automation_rseat"))
    }

    fun sendBonusPageBlockStatistic(block: String, sourceRseat: String? = null, itemList: MutableList<String> = mutableListOf()) {
        // A null sourceRseat becomes automation_rseat, so the cardId slot is never null.
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("bonus_page", block, sourceRseat ?: "automation_rseat", itemList = itemList))
    }

    fun sendMyBonusBlockStatistic(block: String) {
        // Both the page and the cardId follow from block: "my_bonus" gives mybonus_page and
        // my_gift, and any other block name gives lucky_page and lucky_coin, while block itself
        // goes through unchanged.
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(
                when (block) {
                    "my_bonus" -> "mybonus_page"
                    else -> "lucky_page"
                },
                block,
                when (block) {
                    "my_bonus" -> "my_gift"
                    else -> "lucky_coin"
                })
        )
    }

    /**
     * The three upload senders differ only in page and cardId: upload_hp with upload_video, then
     * edit_videos and edit_video, both with next_step.
     */
    fun sendUploadHpBlockStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("upload_hp", block, "upload_video"))
    }

    fun sendUploadVideosBlockStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("edit_videos", block, "next_step"))
    }

    fun sendUploadVideoBlockStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("edit_video", block, "next_step"))
    }

    fun sendPrivateBlockStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("private_page", "private_block", "user_private"))
    }

    fun sendPrivateSetblockBlockStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("private_setting", "private_setblock", "setting_btn"))
    }

    fun sendMyhomeTitleBlockStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("my_home", "myhome_title", "automation_rseat"))
    }

    fun sendFlowBlockStatistic(rPage: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(rPage, "flow_block", "automation_rseat"))
    }

    fun sendPlayerShortcutBlockStatistic(rPage: String) {
        // The block is chosen from the page: rPage "album_player" sends album_shortcut, and any
        // other page sends player_shortcut.
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic(rPage,
                if (rPage == "album_player") "album_shortcut" else "player_shortcut", "automation_rseat"))
    }

    fun sendSettingItemlistBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("setting_home", "setting_itemlist", "setsmore_btn"))
    }

    fun sendMyHomeBlockShowStatistic(block: String, sourceRseat: String? = null) {
        // A missing sourceRseat falls back to the literal "NULL" here, not to automation_rseat as
        // in the bonus and scene senders.
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("my_home", block, sourceRseat ?: "NULL"))
    }

    fun sendAboutappBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("aboutapp_page", "aboutapp_block", "about_theapp"))
    }

    fun sendCoinHistoryBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("coin_history", "coin_hbloc", "automation_rseat"))
    }

    fun sendChangeWithdrawBlockShowStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("change_withdraw", block, "coin_withdrawbtn"))
    }

    fun sendCoinRankBlockShowStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("coin_rank", block, "coin_rankbtn"))
    }

    fun sendWithdrawHpageBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("withdraw_hpage", "withdraw_hbloc", "withdraw_history"))
    }

    fun sendChangeModelBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("create_video", "change_model", "automation_rseat"))
    }

    fun sendChangeScenesBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("scenes_video", "change_scenes", "cor_video"))
    }

    fun sendExitMvideoBlocShowStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("add_videopage", block, "getin_modelbtn"))
    }

    fun sendVoiceBlockShowStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("scenes_previewpage", block, "next_step"))
    }

    fun sendCutSetPageBlockShowStatistic(block: String) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("cut_setpage", block, "cut_edit"))
    }

    fun sendVideoEditBlockShowStatistic() {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("edit_ovideo", "video_edit", "edit_mvideo"))
    }

    /**
     * Reports under homepage_alb with card_id as the block name, and the caller's list as the
     * items.
     */
    fun sendCardIdBlockStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("homepage_alb", "card_id", "automation_rseat", itemList = itemList))
    }

    fun sendCategoryTabBlockShowStatistic(itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("all_album_page", "category_tab", "more_album_btn", itemList = itemList))
    }

    fun sendSceneVelistBlockShowStatistic(sourceInfo: SourceInfo?) {
        // Same fallback as the edit sender: no sourceInfo, or a null rSeat, gives
        // automation_rseat.
        val rSeat = sourceInfo?.rSeat ?: "automation_rseat"
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("scene_velist", "scene_titleblo", rSeat))
    }

    fun sendSceneVediobloBlockStatistic(sourceRseat: String? = null, itemList: MutableList<String> = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("scene_velist", "scene_vedioblo", sourceRseat
                ?: "automation_rseat", itemList = itemList))
    }

    /**
     * Overload without block or position. It always reports alb_itemlist on all_album_page with
     * seat -1.
     */
    fun sendAlbItemlistBlockShowStatistic(itemList: MutableList<String>  = mutableListOf()) {
        StatisticsRepo.onBlockDisplay(buildDisplayBlockStatistic("all_album_page", "alb_itemlist", "more_album_btn", itemList = itemList))
    }

    fun sendTagVediobloBlockShowStatistic(block: String, itemList: MutableList<String> = mutableListOf()) {
        // Builds the entity directly in its own order, so "morevideo_btn" is the cardId and the
        // block parameter is the block. The seat -1 is written out, since the builder's default is
        // not used.
        val statistic = DisplayBlockStatistic("tag_home", "morevideo_btn", block, listOf(-1), itemList)
        StatisticsRepo.onBlockDisplay(statistic)
    }

    fun sendDiscoverTaglistBlockShowStatistic(itemList: MutableList<String>) {
        // Same direct construction, with "tag_homebtn" as the cardId and "discover_taglist" as the
        // block. The item list has no default here, so the caller must always pass one.
        val statistic = DisplayBlockStatistic("discover_home", "tag_homebtn", "discover_taglist", listOf(-1), itemList)
        StatisticsRepo.onBlockDisplay(statistic)
    }

}
