/*
 * Builds page-view statistic records for named app screens and hands each one to
 * StatisticsReporter.submitDisplayPageStatistic. Each report method fixes the page being shown
 * plus the pageId, block and rSeat that describe where the user came from, either as literals or
 * read from a SourceInfo. In every method the second DisplayPageStatistic argument is null. A few
 * methods also send an extras map beside the record. The object keeps no state, so its methods can
 * be called in any order, and PageShowReporter and the ShootModeReporter alias reach the same
 * calls under other names.
 */
package com.iqiyi.pizza.statistics

import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.repository.StatisticsReporter

object PageStatisticReporter {

    /**
     * Single place that fixes the argument order: page, then null, then pageId, block and rSeat. A
     * null page becomes an empty string through orEmpty, while a null pageId, block or rSeat is
     * passed on unchanged, which is what reportMusicVelist sends when sourceInfo is null.
     */
    private fun buildStatistic(page:String?, pageId:String?, block:String?, rSeat:String?)
            : DisplayPageStatistic {
        return DisplayPageStatistic(page.orEmpty(), null, pageId, block, rSeat)
    }

    /**
     * 上传HP
     */
    fun reportUploadHp(rPage: String) {
        // The caller's rPage fills the page slot and upload_hp goes in the pageId slot;
        // reportUploadHpFromShoot does the reverse, with upload_hp as the page.
        val statistic = buildStatistic(rPage, "upload_hp", "upload_title", "next_step")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 关注列表页
     */
    fun reportFollowListPage(isMine: Boolean) {
        // isMine picks the source pageId, true giving my_home and false person_home, while page,
        // block and rSeat stay fixed.
        val statistic = buildStatistic("follow_listpa",
                if (isMine) "my_home" else "person_home",
                "data_itemlist", "folloer_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 粉丝列表页
     */
    fun reportFansList(isMine: Boolean) {
        // Same isMine switch as reportFollowListPage, differing only in the page and the fans_btn
        // rSeat.
        val statistic = buildStatistic("fans_listpa",
                if (isMine) "my_home" else "person_home",
                "data_itemlist", "fans_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 添加视频模板页
     */
    fun reportAddVideoPage() {
        val statistic = buildStatistic("add_videopage",
                "basic_scenes", "model_listbloc", "getin_modelbtn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 视频分段设置页
     */
    fun reportCutSet() {
        val statistic = buildStatistic("cut_setpage",
                "scenes_previewpage", "operate_itembloc", "cut_edit")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 编辑O视频
     */
    fun reportEditOVideo() {
        val statistic = buildStatistic("edit_ovideo",
                "add_videopage", "mvideo_opebloc", "edit_mvideo")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 编辑视频
     */
    fun reportEditSource(sourceInfo: SourceInfo?) {
        // Each source field falls back to automation on its own: a null sourceInfo gives
        // automation for all three, while a SourceInfo with only block null keeps its pageId and
        // rSeat and sends automation as block.
        val statistic = buildStatistic("edit",
                sourceInfo?.pageId ?: "automation",
                sourceInfo?.block ?: "automation",
                sourceInfo?.rSeat ?: "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 发布页
     */
    fun reportPublish() {
        val statistic = buildStatistic("publish",
                "edit", "edit_features", "next_step")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 分段预览页
     */
    fun reportScenesPreview() {
        // All three source fields are automation, the same values reportEditSource sends with no
        // SourceInfo; reportScenesPreviewAdd sends this page with the add-video source instead.
        val statistic = buildStatistic("scenes_previewpage",
                "automation", "automation", "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    fun reportScenesPreviewAdd() {
        val statistic = buildStatistic("scenes_previewpage",
                "add_videopage", "mvideo_opebloc", "next_step")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 分段预览页对应的视频播放页
     */
    fun reportScenesVideo() {
        val statistic = buildStatistic("scenes_video",
                "create_default", "change_model", "cor_video")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 链接好友页
     */
    fun reportAddressFriend() {
        val statistic = buildStatistic("address_friend",
                "find_friend", "friend_blk", "check_adress")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 分类页
     */
    fun reportCategoryPage(tabId: String) {
        // tabId is appended to the page name, so tabId 12 yields the page category_page_12.
        val statistic = buildStatistic("category_page_$tabId",
            "homepage_alb", "card", "more_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 获取订阅首页页面
     */
    fun reportSubscribeHome() {
        val statistic = buildStatistic("subscribe_home",
                "follow_home", "follow_hometitle", "follow_tab")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 关注首页
     */
    fun reportFollowHome() {
        val statistic = buildStatistic("follow_home",
                "subscribe_home", "follow_hometitle", "subscribe_tab")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 查找朋友页
     */
    fun reportFindFriend() {
        val statistic = buildStatistic("find_friend",
                "fs_home", "follow_hometitle", "find_friend")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 选择朋友页
     */
    fun reportSelectFriend(isFromFollowSelect: Boolean) {
        // is_empty carries an Int, 1 when isFromFollowSelect is true and 0 otherwise, and is sent
        // as an extra beside the record rather than inside it.
        val extras = hashMapOf("is_empty" to if (isFromFollowSelect) 1 else 0)

        val statistic = buildStatistic("select_friend",
                "publish", "publish_overview", "selefriend_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic, extras)
    }

    /**
     * 外链跳转页
     */
    fun reportAppLinkPage() {
        val statistic = buildStatistic("app_link_page",
                "schema", "schema", "schema")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 选择tag页
     */
    fun reportSelectTag() {
        val statistic = buildStatistic("select_tag",
                "publish", "publish_overview", "selefriend_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 拍摄M视频
     */
    fun reportShootMVideo() {
        val statistic = buildStatistic("shoot_mvideo",
                "add_videopage", "item_showbloc", "begin_shoot")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 隐私设置页
     */
    fun reportPrivateSetting() {
        val statistic = buildStatistic("private_setting",
                "private_page", "private_block", "setting_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 设置首页（更多操作）
     */
    fun reportSettingHomeMore(isMine: Boolean) {
        // Builds DisplayPageStatistic directly instead of through buildStatistic; with a literal
        // page the record has the same shape, and isMine chooses my_home or person_home as the
        // pageId.
        val statistic = DisplayPageStatistic("setting_home", null, if (isMine) "my_home" else "person_home",
                "data_itemlist", "more_op"
        )

        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 拍摄视频页
     */
    fun reportShootHome() {
        val statistic = DisplayPageStatistic("shoot_home",
            null, "automation", "automation", "shoot_homebtn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 上传页（从拍摄页进入）
     */
    fun reportUploadHpFromShoot() {
        val statistic = buildStatistic("upload_hp",
                "shoot_home", "shoot_features", "upload_video")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 首页专辑卡
     */
    fun reportHomepageAlbum() {
        val statistic = buildStatistic("homepage_alb",
                "automation", "automation", "rec_homebtn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 音乐搜索页
     */
    fun reportMusicSearch() {
        val statistic = buildStatistic("music_search",
            "music_select", "music_catelist", "search_music")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 搜索结果页
     */
    fun reportSearchResult() {
        val statistic = buildStatistic("search_re",
            "discover_home", "automation", "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    fun reportPageSource(page: String, sourceInfo: SourceInfo?) {
        // Generic form of the SourceInfo reports: the caller names the page and each null source
        // field becomes automation, so reportPageSource("edit", x) sends the same record as
        // reportEditSource(x).
        val statistic = buildStatistic(page,
            sourceInfo?.pageId ?: "automation",
            sourceInfo?.block ?: "automation",
            sourceInfo?.rSeat ?: "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 资料详情页
     */
    fun reportDataDetail() {
        val statistic = DisplayPageStatistic("data_detail", null, "my_home", "data_itemlist", "data_edit")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 配乐列表页
     */
    fun reportMusicVelist(sourceInfo: SourceInfo?) {
        // No fallback here: a null sourceInfo yields null pageId, block and rSeat, which
        // buildStatistic passes through unchanged.
        val statistic = buildStatistic("music_velist", sourceInfo?.pageId, sourceInfo?.block, sourceInfo?.rSeat)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 音乐选择页
     */
    fun reportMusicSelect(sourceInfo: SourceInfo?) {
        // As in reportMusicVelist, nulls pass through, but the record is built directly; the page
        // is a literal, so skipping orEmpty changes nothing.
        val statistic = DisplayPageStatistic("music_select", null, sourceInfo?.pageId, sourceInfo?.block, sourceInfo?.rSeat)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 音乐分类页
     */
    fun reportMusicCate(cateId: String) {
        // cateId is sent as the rSeat, so each music category shows up as its own seat under
        // music_catelist.
        val statistic = buildStatistic("music_cate", "music_select", "music_catelist", cateId)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 专辑汇总页
     */
    fun reportAllAlbumPage() {
        val statistic = buildStatistic("all_album_page", "homepage_alb", "card", "more_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 添加视频模板页
     */
    fun reportAddVideoModel(sourceInfo: SourceInfo?, modelId: String = "", modelCateId: String = "") {
        // Both extras default to empty strings when the caller omits them, so model_id and
        // model_cateid are always keys in the map.
        val extras= hashMapOf(Pair("model_id", modelId), Pair("model_cateid", modelCateId))
        val statistic = buildStatistic("add_videopage",
                sourceInfo?.pageId ?: "automation",
                sourceInfo?.block ?: "automation",
                sourceInfo?.rSeat ?: "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic, extras)
    }

    /**
     * 播放页删除
     */
    fun reportDeletePlayer(sourceInfo: SourceInfo) {
        // Unlike the ?: fallbacks elsewhere, this compares against the empty string: a field equal
        // to "" becomes automation, and any other value is passed as is.
        val statistic = buildStatistic("delete_playerpage",
                if(sourceInfo.pageId=="") "automation" else sourceInfo.pageId,
                if(sourceInfo.block=="") "automation" else sourceInfo.block,
                if(sourceInfo.rSeat=="") "automation" else sourceInfo.rSeat)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /**
     * 个人主页
     */
    fun reportHomeSource(isPersonal: Boolean, sourceInfo: SourceInfo?) {
        // isPersonal picks the page itself, my_home or person_home, not the source; the source
        // fields fall back to automation one by one.
        val postStatistic = buildStatistic(if (isPersonal) "my_home" else "person_home",
                sourceInfo?.pageId ?: "automation",
                sourceInfo?.block ?: "automation",
                sourceInfo?.rSeat ?: "automation")
        StatisticsReporter.submitDisplayPageStatistic(postStatistic)
    }
    /**
     * album_end结尾页
     */
    fun reportAlbumEndPage() {
        // source_type is the string "0", not an Int as in the extras of reportSelectFriend.
        val extras= hashMapOf(Pair("source_type", "0"))
        val statistic = buildStatistic("album_endpage", "play_home", "automation", "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic, extras)
    }

    /**
     * 设置页
     */
    fun reportSettingPage(rPage: String) {
        // Only private_page maps to user_private; every other rPage, unexpected names included,
        // gets about_theapp. rPage is also the page, so reportSettingPage("private_page") sends
        // page private_page with rSeat user_private.
        val rSeat = when(rPage){
            "private_page" -> "user_private"
            else -> "about_theapp"
        }
        val statistic = buildStatistic(rPage, "setting_home", "setting_itemblk", rSeat)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /** 赏金提现 */
    fun reportCoinWithdraw() {
        val statistic = buildStatistic("change_withdraw", "bonus_page", "my_coin", "coin_withdrawbtn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /** 赏金首页 */
    fun reportBonusPage(rPage: String) {
        // Maps the target page to the button that leads there, and any page not listed falls to
        // lucky_coin. For example change_withdraw gives coin_withdrawbtn, the same record
        // reportCoinWithdraw sends.
        val rSeat = when (rPage) {
            "coin_rank" -> {
                "coin_rankbtn"
            }
            "mybonus_page" -> {
                "my_gift"
            }
            "change_withdraw" -> {
                "coin_withdrawbtn"
            }
            else -> {
                "lucky_coin"
            }

        }
        val statistic = buildStatistic(rPage, "bonus_page", "my_coin", rSeat)
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /** 赏金历史 */
    fun reportCoinHistory() {
        val statistic = buildStatistic("coin_history", "bonus_page", "automation", "automation")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /** 提现历史 */
    fun reportWithdrawPage() {
        val statistic = buildStatistic("withdraw_hpage", "change_withdraw", "my_change", "withdraw_history")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }

    /** 草稿页 */
    fun reportDraftPage() {
        val statistic = DisplayPageStatistic("draft_pa", null, "my_home", "video_blk", "draft_btn")
        StatisticsReporter.submitDisplayPageStatistic(statistic)
    }
}

/** The names TopicDetailActivity and CoShootActivity use for the page reports above. */
object PageShowReporter {
    /**
     * Forwards both arguments unchanged, so null source fields become automation exactly as in
     * reportPageSource.
     */
    fun reportPageShow(page: String, sourceInfo: SourceInfo?) = PageStatisticReporter.reportPageSource(page, sourceInfo)
}

/**
 * Another name for the same singleton, not a separate object; calls through it run
 * PageStatisticReporter's methods.
 */
typealias ShootModeReporter = PageStatisticReporter
