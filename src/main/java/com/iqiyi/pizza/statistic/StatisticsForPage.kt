/*
 * Builds one DisplayPageStatistic for each screen that appears and passes it to
 * StatisticsRepo.onPageDisplay, sometimes with a map of extra fields. Each record holds a page
 * name, a null second field and three r-values (rPage, rBlock, rSeat). Most values are fixed
 * string literals. A few come from the caller or from a SourceInfo, and those fall back to the
 * automation_* strings when absent or empty. The object holds no state, so the methods are
 * independent and may be called in any order.
 */
package com.iqiyi.pizza.statistic

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.SourceInfo

/**
   page display
 */
object StatisticsForPage {
    /**
     * Fills the second constructor argument with null every time. Methods that call the
     * DisplayPageStatistic constructor directly pass the same null, so both routes give records of
     * the same shape.
     */
    private fun createDisplayPageStatistic(name: String, rPage: String, rBlock: String, rSeat : String): DisplayPageStatistic{
        return DisplayPageStatistic(name,
                null,
                rPage,
                rBlock,
                rSeat
        )
    }

    /**
     * subscribe_home and follow_home send the same automation_page/automation_block/follow_homebtn
     * triple and differ only in the page name.
     */
    fun sendsubScribeHomePageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("subscribe_home", "automation_page", "automation_block", "follow_homebtn"))
    }
    fun sendFollowHomePageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("follow_home", "automation_page", "automation_block", "follow_homebtn"))
    }

    fun sendMyHomePageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("my_home", "automation_page", "automation_block", "my_uhomebtn"))
    }

    fun sendPublishPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("publish", "edit", "edit_features", "next_step"))
    }

    fun sendScenesHomePageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("basic_scenes", "shoot_home", "shoot_features", "scenes_shootbtn"))
    }
    /**
     * model_id：代表当前视频的模板id，新建是传默认id
     * model_cateid：代表当前视频的模版分类id,新建是传默认id
     */
    fun sendAddVideopagePageShowStatistic(modelId:String = "", modelCateId:String = "") {
        // Both parameters default to empty strings, so model_id and model_cateid are always in the
        // map, even when the caller passes neither.
        val map = HashMap<String, Any>().apply {
            put("model_id", modelId)
            put("model_cateid", modelCateId)
        }
        // The map goes in as the second argument of onPageDisplay, separate from the
        // DisplayPageStatistic fields.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("add_videopage","basic_scenes", "model_listbloc", "getin_modelbtn"), map)
    }

    fun sendShootMVideoPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("shoot_mvideo", "add_videopage", "item_showbloc", "begin_shoot"))
    }

    fun sendHomepageAlbPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("homepage_alb", "automation_page", "automation_block", "rec_homebtn"))
    }

    /**
     * Calls the constructor directly, which gives the same record as
     * createDisplayPageStatistic("shoot_home", "automation_page", "automation_block",
     * "shoot_homebtn").
     */
    fun sendPageShowStatistic() {
        val statistic = DisplayPageStatistic(
                "shoot_home",
                null,
                "automation_page",
                "automation_block",
                "shoot_homebtn")
        StatisticsRepo.onPageDisplay(statistic)
    }

    /**
     * source_type	String	区分播放器页和短视频编辑页
     */
    fun sendPlayHomePageShowStatistic(sourceType:String, sourceRpage:String, sourceRblock:String, sourceRseat:String) {
        val map = HashMap<String, Any>().apply {
            put("source_type", sourceType)
        }
        // Only the name is fixed here. The three r-values are passed on exactly as the caller
        // gives them, with no fallback.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("play_home", sourceRpage, sourceRblock, sourceRseat), map)
    }
    /**
     * Another method, sendScenesPreviewpageShowStatistic, sends the same scenes_previewpage name
     * with different r-values (add_videopage/mvideo_opebloc/next_step).
     */
    fun sendScenesPreviewPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("scenes_previewpage", "automation_page", "automation_block", "automation_rseat"))
    }

    /**
     * Only an exact empty string is replaced. For example, pageId "" becomes "automation_page",
     * while a blank " " is sent unchanged.
     */
    fun sendDeletPlayerPageShowStatistic(sourceInfo: SourceInfo) {
        StatisticsRepo.onPageDisplay(
            createDisplayPageStatistic(
                "delete_playerpage",
                if (sourceInfo.pageId == "") "automation_page" else sourceInfo.pageId,
                if (sourceInfo.block == "") "automation_block" else sourceInfo.block,
                if (sourceInfo.rSeat == "") "automation_rseat" else sourceInfo.rSeat
            )
        )
    }

    /**
     * is_self 0是自己的粉丝列表，1是别人的粉丝列表
     */
    fun sendFansListpageShowStatistic(isSelf:Boolean) {
        val map = HashMap<String, Any>().apply {
            // The flag is inverted and stored as a String: isSelf=true gives "0" and false gives
            // "1".
            put("is_self", if (isSelf) "0" else "1")
        }
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("fans_listpage","my_home", "data_itemlist", "fans_morebtn"), map)
    }

    /**
     * is_self 0是自己的关注列表，1是别人的关注列表
     */
    fun sendFollowerListpageShowStatistic(isSelf:Boolean) {
        val map = HashMap<String, Any>().apply {
            put("is_self", if (isSelf) "0" else "1")
        }
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("follower_listpage","my_home", "data_itemlist", "follower_morebtn"), map)
    }

    /**
     * source_type 用来区分不同播放器的结束页，此处为0
     */
    fun sendAlbumEndPageShowStatistic(){
        val map = HashMap<String, Any>().apply {
            // The value is the String "0", not a number. sendUserEndPageShowStatistic uses "3"
            // under the same key.
            put("source_type", "0")
        }
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("album_endpage", "play_home", "automation_block", "automation_rseat"), map)
    }

    /**
     * source_type 用来区分不同播放器的结束页，此处为3
     */
    fun sendUserEndPageShowStatistic(){
        val map = HashMap<String, Any>().apply {
            put("source_type", "3")
        }
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("user_endpage", "play_home","automation_block", "automation_rseat"), map)
    }

    /**
     * The SourceInfo fields are used as they are, with no empty-string or null fallback, unlike
     * sendDeletPlayerPageShowStatistic.
     */
    fun sendAlbumPlayerPageShowStatistic(sourceInfo: SourceInfo) {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("album_player", sourceInfo.pageId, sourceInfo.block, sourceInfo.rSeat))
    }
    fun sendEditPageShowStatistic(sourceInfo: SourceInfo?) {
        // The elvis fallbacks apply when sourceInfo is null. An empty-string field is sent as is,
        // which differs from the == "" check in sendDeletPlayerPageShowStatistic.
        StatisticsRepo.onPageDisplay(
            createDisplayPageStatistic(
                "edit",
                sourceInfo?.pageId ?: "automation_page",
                sourceInfo?.block ?: "automation_block",
                sourceInfo?.rSeat ?: "automation_rseat"
            )
        )
    }

    fun sendSelectFriendPageShowStatistic(isEmpty:Boolean) {
        val map = HashMap<String, Any>().apply {
            // Here the value is an Int (1/0) and is not inverted. This differs from is_self, which
            // holds the String "0"/"1".
            put("is_empty", if (isEmpty) 1 else 0)
        }
        val statistic = DisplayPageStatistic(
                "select_friend",
                null,
                "publish",
                "publish_overview",
                "selefriend_btn")
        StatisticsRepo.onPageDisplay(statistic, map)
    }

    fun sendSelectTagPageShowStatistic() {
        // Sends the same publish/publish_overview/selefriend_btn triple as
        // sendSelectFriendPageShowStatistic, but with a different name and no map.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("select_tag", "publish", "publish_overview", "selefriend_btn"))
    }

    /**
     * sourceInfo defaults to null, so calling this with no argument sends
     * automation_page/automation_block/automation_rseat.
     */
    fun sendBonusPageShowStatistic(sourceInfo: SourceInfo? = null) {
        StatisticsRepo.onPageDisplay(
            createDisplayPageStatistic(
                "bonus_page",
                sourceInfo?.pageId ?: "automation_page",
                sourceInfo?.block ?: "automation_block",
                sourceInfo?.rSeat ?: "automation_rseat"
            )
        )
    }

    fun sendMybonusPageShowStatistic(rPage: String) {
        // rPage serves both as the page name and as the when selector for rSeat. For example,
        // "change_withdraw" gives rSeat "coin_withdrawbtn", which matches
        // sendChangeWithdrawPageShowStatistic. Any name not listed, such as "coin_history", falls
        // to "lucky_coin".
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic(rPage,  "bonus_page", "my_coin",
            when(rPage) {
                "coin_rank" -> "coin_rankbtn"
                "mybonus_page" -> "my_gift"
                "change_withdraw" -> "coin_withdrawbtn"
                else -> "lucky_coin"
            }
        ))
    }

    fun sendAppLinkPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("app_link_page", "external_page", "automation_block", "automation_rseat"))
    }

    fun sendUploadHpPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("upload_hp", "shoot_home", "shoot_features", "upload_video"))
    }

    fun sendUploadPageShowStatistic(rPage:String) {
        // The caller chooses the page name, and the r-values stay fixed at
        // upload_hp/upload_title/next_step.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic(rPage, "upload_hp", "upload_title", "next_step"))
    }

    fun sendPrivatePageShowStatistic(rPage:String) {
        // Only the exact name "private_page" gets rSeat "user_private". Every other rPage gets
        // "about_theapp".
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic(
            rPage, "setting_home", "setting_itemlist",
                if (rPage == "private_page") "user_private" else "about_theapp"))
    }

    fun sendPrivateSettingPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("private_setting", "private_page", "private_block", "setting_btn"))
    }

    fun sendSettingHomePageShowStatistic() {
        val statistic = DisplayPageStatistic(
                "setting_home",
                null,
                "my_home",
                "myhome_title",
                "setsmore_btn")
        StatisticsRepo.onPageDisplay(statistic)
    }

    fun sendCoinHistoryPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("coin_history", "bonus_page", "automation_block", "automation_rseat"))
    }
    /**
     * This gives the same record as sendMybonusPageShowStatistic("change_withdraw").
     */
    fun sendChangeWithdrawPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("change_withdraw", "bonus_page", "my_coin", "coin_withdrawbtn"))
    }
    fun sendWithdrawHpageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("withdraw_hpage", "change_withdraw", "my_change", "withdraw_history"))
    }
    fun sendCreateVideoPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("create_video", "automation_page", "automation_block", "automation_rseat"))
    }
    fun sendScenesVideoPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("scenes_video", "create_video", "change_model", "cor_video"))
    }
    fun sendEditOvideoPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("edit_ovideo", "add_videopage", "mvideo_opebloc", "edit_mvideo"))
    }
    fun sendCutSetPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("cut_setpage", "scenes_previewpage", "operate_itembloc", "cut_edit"))
    }
    fun sendCoAddVideoPageShowStatistic() {
        // Sends the same record as sendAddVideopagePageShowStatistic but without the
        // model_id/model_cateid map.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("add_videopage", "basic_scenes", "model_listbloc", "getin_modelbtn"))
    }
    fun sendScenesPreviewpageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("scenes_previewpage","add_videopage", "mvideo_opebloc", "next_step"))
    }
    fun sendAllAlbumPageShowStatistic() {
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("all_album_page", "homepage_alb", "card_id", "more_album_btn"))
    }
    fun sendSceneVelistPageShowStatistic(sourceInfo: SourceInfo?) {
        // Follows the same null-only fallback rule as sendEditPageShowStatistic: a null sourceInfo
        // gives the three automation_* values.
        StatisticsRepo.onPageDisplay(createDisplayPageStatistic("scene_velist", sourceInfo?.pageId ?: "automation_page", sourceInfo?.block ?: "automation_block", sourceInfo?.rSeat ?: "automation_rseat"))
    }
    fun sendTagHomePageShowStatistic() {
        // Calls the constructor directly with the null second field, which matches what
        // createDisplayPageStatistic would build.
        val statistic = DisplayPageStatistic(
                "tag_home",
                null,
                "discover_home",
                "discover_taglist",
                "morevideo_btn")
        StatisticsRepo.onPageDisplay(statistic)
    }
}
