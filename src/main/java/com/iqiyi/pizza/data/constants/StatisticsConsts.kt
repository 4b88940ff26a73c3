/*
 * Holds the fixed strings and numbers that statistics events are built from, as compile-time
 * constants grouped into nested objects. RPage names pages, Block names areas within pages, and
 * RSeat names controls along with some field keys; the remaining objects hold small numeric or
 * string codes for report reasons, share sources, play start and stop reasons, file and feed
 * kinds, and upload and publish outcomes. There is no state or behavior; callers read a value by
 * its qualified name, such as StatisticsConsts.RPage.MY_HOME. Because every member is a const val,
 * its value is copied into each call site when that code is compiled, so a changed string only
 * takes effect in code that is rebuilt. Several member names recur across objects with different
 * values, so the object prefix matters.
 */
package com.iqiyi.pizza.data.constants

/**
 * Serves only as a namespace for the nested objects below and declares no members of its own.
 */
object StatisticsConsts {

    /**
     * Page identifiers, almost all lower-case snake case. The object also carries two field keys,
     * IS_SELF and SOURCE_TYPE, together with the codes those fields take.
     */
    object RPage {
        const val BASIC_SCENES = "basic_scenes"//场景浏览分页

        /**
         * This points at BASIC_SCENES, declared just above, so both resolve to "basic_scenes".
         */
        const val FROM_SCENES_HOME = BASIC_SCENES

        const val ALBUM_ENDPAGE = "album_endpage"//专辑结束页
        const val ALBUM_PLAYER = "album_player"//专辑播放页
        const val SCENE_VELIST = "scene_velist"//场景作品列表页
        const val SCENES_VIDEO = "scenes_video"//场景作品浏览页
        const val EDIT = "edit"//编辑页
        const val PUBLISH = "publish"//发布页
        const val UPLOAD = "upload"//上传页
        /**
         * A different string from UPLOAD, so anything that compares values exactly treats the two
         * as separate pages.
         */
        const val UPLOAD_HP = "upload_hp"
        const val DRAFT = "draft"//草稿箱页
        const val SELECT_FRIEND = "select_friend"//选择好友页
        const val SELECT_TAG = "select_tag"//选择标签页
        const val CREATE_VIDEO = "create_video"//创建视频页
        const val ALL_ALBUM_PAGE = "all_album_page"//所有专辑页
        /**
         * The same text "edit_video" is also RSeat.EDIT_VIDEO. The two constants are independent,
         * so the slot a caller puts the value in is what tells them apart.
         */
        const val EDIT_VIDEO = "edit_video"//编辑分段式音视频
        /**
         * EDIT_VIDEO, EDIT_OVIDEO and EDIT_VIDEOS have values that differ by a single letter.
         * Using the wrong one still compiles and reports a different page.
         */
        const val EDIT_OVIDEO = "edit_ovideo"//编辑模板视频 (one video)
        const val EDIT_VIDEOS = "edit_videos"//编辑多段式视频
        const val UPLOAD_PHOTOS = "upload_photos"//上传页-多段式视频
        const val DATA_DETAIL = "data_detail"//数据详情页
        const val ALBUM_CRE = "album_cre"//专辑创建
        const val CUT_SETPAGE = "cut_setpage"//裁剪页
        const val SHOOT_HOME = "shoot_home"//拍摄首页
        const val SEARCH_FEED = "search_feed"//搜索流作品
        const val SHOOT_MVIDEO = "shoot_mvideo"//拍摄模板视频

        //primary page
        const val LUCKY_PAGE = "lucky_page"//幸运星页
        const val COIN_RANK = "coin_rank"//金币排行
        const val LIKED_LIST = "liked_list"//我获得的点赞
        const val COMMENT_MESSAGE = "comment_message"//评论消息
        const val REPLAY_MESSAGE = "replay_message"//回复消息
        const val THUMBS_MESSAGE = "thumbs_message"//点赞消息
        /**
         * The value is "notice_message", which does not follow the constant's name. Search by this
         * value when tracing where the page is reported.
         */
        const val NOTICE_DETAIL = "notice_message"
        const val EXTERNAL_PAGE = "external_page"
        const val FOLLOWER_MESSAGE = "follower_message"//关注消息
        const val DELETE_PLAYERPAGE = "delete_playerpage"//删除播放页
        const val USER_ENDPAGE = "user_endpage"//用户结束页
        /**
         * The matching block and seat strings are Block.AUTOMATION ("automation_block") and
         * RSeat.DEFAULT ("automation_rseat"). Importing the members of RPage and Block unqualified
         * makes the name AUTOMATION ambiguous at compile time.
         */
        const val AUTOMATION = "automation_page"//自动化测试用
        const val BONUS_PAGE = "bonus_page"
        const val APP_LINK_PAGE = "app_link_page"
        /**
         * Block declares a member with this same name and value, "scenes_previewpage". The two are
         * separate constants, so editing one leaves the other unchanged.
         */
        const val SCENES_PREVIEWPAGE = "scenes_previewpage"

        //new
        const val MUSIC_HOME = "music_home"//音乐列表页
        const val MUSIC_SELECT = "music_select"//音乐片段选择页
        const val COIN_HISTORY = "coin_history"
        const val ADD_VIDEOPAGE = "add_videopage"//添加作品页（mvideo）

        //my bonus
        const val WITHDRAW_HPAGE = "withdraw_hpage"//立即提现页
        const val CHANGE_WITHDRAW = "change_withdraw"//币变现提现
        const val MYBONUS_PAGE = "mybonus_page"//我的奖金

        //private page
        const val PRIVATE_PAGE = "private_page"//隐私页
        const val PRIVATE_SETTING = "private_setting"//隐私设置
        const val ADDRESS_HOME = "address_home"

        //sub page
        const val FOLLOWER_LISTPAGE = "follower_listpage"//自己的关注列表
        const val FOLLOWER_LISTPAGE_OTHER = "follower_listpage_other"//别人的关注列表
        const val FANS_LISTPAGE = "fans_listpage"//自己的粉丝列表
        const val FANS_LISTPAGE_OTHER = "fans_listpage_other"//别人的粉丝列表
        const val SETTING_HOME = "setting_home"//设置页
        const val ABOUTAPP_PAGE = "aboutapp_page"

        //home page
        const val MESSAGE_HOME = "message_home"//消息页
        const val DISCOVER_HOME = "discover_home"//发现页
        const val PLAY_HOME = "play_home"//播放页
        const val MY_HOME = "my_home"//我的页
        const val FOLLOW_HOME = "follow_home"//关注/发现页
        const val TAG_HOME = "tag_home"//标签详情页
        const val STICKER_HOME = "sticker_home"
        const val DISCOVER_HOME_TOPIC = "discover_home_topic"//发现页标签列表
        const val DISCOVER_HOME_MUSIC = "discover_home_music"//发现页音乐列表
        const val DISCOVER_HOME_STICKER = "discover_home_sticker"//发现页贴纸列表
        const val DISCOVER_HOME_SCENE = "discover_home_scene"//发现页场景列表
        const val SUBSCRIBE_HOME = "subscribe_home"
        const val HOMEPAGE = "homepage"//有料页
        const val HOMEPAGE_REC = "homepage_rec"//有料页-精选Tab
        const val HOMEPAGE_ALB = "homepage_alb"//有料页-专辑Tab
        const val ALBUM_HOME = "album_home"//专辑详情页

        /**
         * Unlike the page names around it, this is a field key. Its value is expected to be
         * IS_SELF_YES or IS_SELF_NO below.
         */
        const val IS_SELF = "is_self" //判断是否是自己

        //我的和他人 rpage 分流
        const val IS_SELF_YES = "0"//自己
        const val IS_SELF_NO = "1"//他人
        /**
         * A field key whose value is one of the four SOURCE_TYPE_ codes below, "0" through "3".
         */
        const val SOURCE_TYPE = "source_type"//作品wiki分流

        //作品列表页(作品排序)
        const val SOURCE_TYPE_ALBUM = "0"//专辑作品列表
        const val SOURCE_TYPE_PROFILE = "1"//用户主页作品tab
        const val SOURCE_TYPE_FOLLOW = "2"//关注动态作品
        const val SOURCE_TYPE_RECOMMEND = "3"//首页推荐作品
    }

    /**
     * Identifiers for areas within pages. Suffixes vary between "bloc", "block", "blo" and
     * "_itemlist", even among similar entries, so only the exact value is reliable, not the
     * pattern of the constant's name.
     */
    object Block {
        const val MYHOME_TITLE = "myhome_title"//我的页面Title区块
        const val FOLLOW_HOMETITLE = "follow_hometitle"//创意页title
        const val ALBUM_INFBLOCK = "album_infblock"//专辑详情页专辑的模块
        const val BANNER_BLOC = "banner_bloc"//运营位区块
        const val SHOOT_MVIDEOBLOC = "shoot_mvideobloc" //镜头重拍区块

        //专辑
        const val VIDEOAL_ITEM_LIST = "videoal_itemlist"
        const val SHARE_ALBUMBLOC = "share_albumbloc"
        const val NEXT_ALBUMBLOCK = "next_albumblock"
        const val ALBUM_ITEM_LIST = "album_itemlist"
        const val CREATE_ALBUM = "create_album"

        //录制
        const val EXIT_MVIDEOBLOC = "exit_mvideobloc"//离开时弹框
        const val MVIDEO_OPEBLOC = "mvideo_opebloc"//录制页快捷操作区
        /**
         * Holds "mvedio_opebloc", a different string from MVIDEO_OPEBLOC just above, although both
         * have the same description. Each is reported as its own value.
         */
        const val MVEDIO_OPEBLOC = "mvedio_opebloc"//录制页快捷操作区

        //mine page
        const val TASK_DECBLOCK = "task_decblock"
        const val SCENE_TITLEBLO = "scene_titleblo"//场景
        const val TAG_TITLEBLO = "tag_titleblo"//标签
        const val ITEM_SHOWBLOC = "item_showbloc"//编辑 模块
        const val SCENE_VEDIOBLO = "scene_vedioblo"
        /**
         * The value is "tag_vedioblo", which differs from the constant's spelling. Only the value
         * is what gets sent.
         */
        const val TAG_VEDIOBLIO = "tag_vedioblo"
        const val VIDEO_TITLE = "video_title"//视频title
        const val VIDEO_EDIT = "video_edit"//作品编辑区
        /**
         * Same text as RPage.SCENES_PREVIEWPAGE, but declared separately. Qualify it with Block
         * when both objects' members are in scope.
         */
        const val SCENES_PREVIEWPAGE = "scenes_previewpage"
        const val CHANGE_SCENES = "change_scenes"

        //new page mh
        const val MH_FUNCTION = "mh_function"//mh页面
        const val SPECIAL_TASK = "special_task"//专题任务
        const val MH_VIDEOLIST = "mh_videolist"//语录列表
        const val MY_BONUS = "my_bonus"//我的奖金
        const val MENU_ITEM = "menu_item"//菜单按钮
        const val VOICE_BLOCK = "voice_block"//语音区块
        const val DAILY_TASK = "daily_task" // 每日任务
        const val DAILY_CLICK = "daily_click"

        //提现 奖励
        const val WITHDRAW_HBLOC = "withdraw_hbloc"//提现区块
        const val COIN_HBLOC = "coin_hbloc"//金币区回首块

        //私密页block
        const val PRIVATE_BLOCK = "private_block"
        const val PRIVATE_SETBLOCK = "private_setblock"//隐私设置
        const val CUT_PLAYER = "cut_player"
        const val CUT_SETBLOCK = "cut_setblock"

        //thumbs page
        const val COMMENT_ME_ITEM_LIST = "commentme_itemlist"//自己评论列表
        const val THUMB_ME_ITEM_LIST = "thumbsme_itemlist"//自己点赞列表
        const val MENTION_ME_ITEM_LIST = "mentionme_itemlist"//自己提及列表
        const val FOLLOWER_ME_ITEM_LIST = "followerme_itemlist"

        //other
        const val COMMENT_ITEM_LIST = "comment_itemlist"//自己或者他人评论列表
        const val SUB_ITEMLIST = "sub_itemlist"//子评论列表
        const val LIKE_ITEM_LIST = "like_itemlist"
        const val WORK_ITEM_LIST = "work_itemlist"

        //discover page
        const val DISCOVER_TAG_LIST = "discover_taglist" //发现页标签列表
        const val RANK_SHOW = "rank_show"
        const val RANK_SELECT = "rank_select"
        const val OPERATE_ITEMBLOC = "operate_itembloc"//作品列表运营位

        //home page
        const val HOME_PAGE_TITLE = "homepage_title"
        /**
         * Shortened to "rec_itemlist" rather than following the constant name, in step with the
         * "rec" suffix of RPage.HOMEPAGE_REC. The album list below uses "alb" in the same way.
         */
        const val HOME_RECOMMEND_ITEM_LIST = "rec_itemlist" // 有料首页精选列表
        const val HOME_ALBUM_ITEM_LIST = "alb_itemlist" // 有料首页专辑列表
        const val FLOW_BLOCK = "flow_block" // 流搜索结果区块

        //my fans / follow
        const val FANS_ITEMBLOC = "fans_itembloc" //粉丝模块
        const val FOLLOWER_ITEMBLOC = "follower_itembloc" //关注模块

        //music page
        const val PLAYER_ITEM_LIST = "player_itemlist"
        const val UNPLAYER_ITEMLIST = "unplayer_itemlist"

        //music page
        const val MUSIC_CATE_LIST = "music_catelist" // 音乐分类列表
        const val MUSIC_HOT_LIST = "music_hotlist" // 热歌分类列表
        const val MUSIC_LIKE_LIST = "music_likelist" // 最近分类列表

        //tag page
        const val SHARE_ITEM_LIST = "share_itemlist" // 转发列表
        const val RELATED_ITEMBLOC = "related_itembloc" // 相关话题模块
        const val FOLLOW_USERBLOC = "follow_userbloc" // 相关关注的人
        /**
         * The value ends in "userblock", while FOLLOW_USERBLOC ends in "userbloc". The constant
         * names share a suffix but their values do not.
         */
        const val RECOMMEND_USERBLOC = "recommend_userblock"

        //card
        const val EXCHANGE_BLOCK = "exchange_block"//会员卡列表模块

        //change bonus
        const val MY_CHANGE = "my_change"//现金
        const val MY_COIN = "my_coin"//币

        //select page
        const val SELECT_WALLET = "select_wallet"//绑定
        const val SELECT_NUMBER = "select_number"
        const val SELECT_FRIENDLIST = "select_friendlist"

        //select tag
        const val SELECT_TAGLIST = "select_taglist"

        //popwindow
        const val BONUS_POP = "bonus_pop"
        const val BONUS_NEW = "bonus_new"
        const val LUCKY_SPIN = "lucky_spin"

        //setting page
        const val SETTING_ITEM_LIST = "setting_itemlist"
        const val ABOUTAPP_BLOCK = "aboutapp_block"
        const val MODEL_LISTBLOC = "model_listbloc" // 有料首页模块列表
        const val MORE_SETTING_BLOC = "more_settingbloc" //模板列表更多区
        /**
         * Distinct from RPage.AUTOMATION ("automation_page"), so a page, block and seat used for
         * the same automated run each carry their own string.
         */
        const val AUTOMATION = "automation_block" // 自动化测试列表

        //draft
        const val DRAFT_ITEM_LIST = "draft_itemlist"
        const val DATA_ITEM_LIST = "data_itemlist"
        const val DATA_EDIT_LIST = "data_editlist"

        //coment message
        const val MESSAGE_ITEMLIST = "message_itemlist"
        const val NOTICE_ITEM_LIST = "notice_itemlist"//私信列表
        /**
         * Shares its description with NOTICE_ITEM_LIST but sends "noticede_itemlist", so the two
         * lists are counted apart.
         */
        const val NOTICEDE_ITEM_LIST = "noticede_itemlist"//私信列表

        //add page
        const val PREVIEW_FEATURES = "preview_features" // 效果
        const val EDIT_FEATURES = "edit_features" // 编辑功能区
        const val CHANGE_MODEL = "change_model" // 拟音功能区
        const val PUBLISH_FEATURES = "publish_features" // 发布
        const val PUBLISH_OVERVIEW = "publish_overview" // 发布

        const val UPLOAD_LIST = "upload_list" // 上传页面成功
        const val UPLOAD_TITLE = "upload_title" // 上传主题
        const val UPLOAD_ITEM = "upload_item"

        //Follow page
        const val CATEGORY_TAB = "category_tab" // 作品列表顶部主选项卡
        const val FOLLOW_ITEM_LIST = "follow_itemlist" // 作品列表

        //shoot page
        const val COLLECTION_ITEMLIST = "collection_itemlist" // 收藏模块
        const val SHOOT_FEATURES = "shoot_features"

        //video editer page
        const val ALBUM_SHORTCUT = "album_shortcut" // 专辑模块

        //others
        const val PLAYER_SHORTCUT = "player_shortcut" // 前一个等模块

        //album page
        const val ALB_BANNER = "alb_banner"
        const val ALBUM_DETAILBLOC = "album_detailbloc"
        const val ALBUM_CRE_LIST = "album_crelist"

        //uplodae page
        const val VIDEOS_TITLE = "videos_title"

        //videos edit
        const val VIDEOS_EDIT = "videos_edit"

        //publish
        const val CARD_ID = "card_id"
    }

    /**
     * Seat identifiers, mostly for individual buttons and actions. The object also mixes in
     * entries such as IS_SUCCESS, MODEL_ID, FAIL_REASON and UPLOAD_TIME, whose values name
     * quantities or outcomes rather than buttons.
     */
    object RSeat {
        const val IS_SUCCESS = "is_success"
        const val MODEL_ID = "model_id"
        const val MODEL_CATEID = "model_cateid"

        //add page
        const val PUBLISH = "publish"//发布
        const val BEGIN_PUBLISH = "begin_publish"
        const val GETIN_MODELBTN = "getin_modelbtn"//带入模板

        //main
        const val MY_HOME_BTN = "myhome_btn"//我的主页
        /**
         * Underscore placement in values does not follow the constant names: MY_HOME_BTN is
         * "myhome_btn", but this one is "follow_homebtn".
         */
        const val FOLLOW_HOME_BTN = "follow_homebtn"//关注/发现页
        const val SHOOT_HOME_BTN = "shoot_homebtn"//拍摄
        const val TAG_HOME_BTN = "tag_homebtn"//标签详情页
        const val REC_HOME_BTN = "rec_homebtn"//有料精选主页
        const val NOTICE_HOME_BTN = "notice_homebtn"//消息(私信)
        const val FOLLOW_TAB = "follow_tab"//关注Tab
        const val SUBSCRIBE_TAB = "subscribe_tab"//发现Tab
        const val REC_TAB = "rec_tab"//有料精选Tab
        const val REC_ITEM = "rec_item"
        const val VIDEO_TAB = "video_tab"//有料专辑Tab
        /**
         * SUBSCRIBE_BTN and FOLLOW_BTN carry the same description yet send "subscribe_btn" and
         * "follow_btn". Their UN forms likewise stay separate.
         */
        const val SUBSCRIBE_BTN = "subscribe_btn"//关注按钮
        const val UNSUBSCRIBE_BTN = "unsubscribe_btn"//取消关注按钮
        const val FOLLOW_BTN = "follow_btn"//关注按钮
        const val MY_UHOME_BTN = "my_uhomebtn"//我在有料的主页
        const val UNFOLLOW_BTN = "unfollow_btn"//取消关注按钮
        const val PERSON_CLICK = "person_click"//用户信息点击
        const val USER_CARDBTN = "user_cardbtn"

        //music home
        const val MUSIC_BTN = "music_btn"//音乐列表按钮
        const val FIND_FRIEND = "find_friend"
        const val MONTH_RANK = "month_rank"
        const val WEEK_RANK = "week_rank"

        const val CHECK_BONUS = "check_bonus"
        const val JOIN_BONUS = "join_bonus"
        const val DATE_SELECT = "date_select"
        const val USE_MUSIC = "use_music"
        const val DAY_BONUS = "day_bonus"
        const val MY_VIDEO = "my_video"
        const val WITHDRAW_HISTORY = "withdraw_history"
        const val CHANGE_VOICE = "change_voice"
        const val CHANGE_SPEED = "change_speed"
        const val CHANGE_VOLUME = "change_volume"
        const val SPEED = "speed"
        const val COR_VIDEO = "cor_video"//配音

        //platform
        const val SHARETO_WEIXIN = "shareto_weixin"//分享到微信
        const val SHARETO_WEIBO = "shareto_weibo"//分享到微博
        const val SHARETO_QQ = "shareto_qq"//分享到qq
        const val SHARETO_QZONE = "shareto_qzone"//分享到qq空间
        const val SHARETO_WFRIEND = "shareto_wfriend"//分享到朋友圈
        const val LIKE_VIDEO = "like_video"//点赞视频

        /**
         * Album sharing has its own set of seats. Sharing an album to WeChat sends
         * "share_alweixin", not "shareto_weixin", so item shares and album shares are counted
         * separately.
         */
        const val SHARE_ALWEIXIN = "share_alweixin"//分享专辑到微信
        const val SHARE_ALWEIBO = "share_alweibo"//分享专辑到微博
        const val SHARE_ALQQ = "share_alqq"//分享专辑到qq
        const val SHARE_ALQZONE = "share_alqzone"//分享专辑到qq空间
        const val SHARE_ALFRIEND = "share_alfriend"//分享专辑到朋友圈
        const val LIKE_ALBUM = "like_album"//点赞专辑
        const val LOCATION_INFO = "location_info"//位置模块


        //setting
        const val PUSH_SETTING = "push_setting"//推送设置页面
        const val HELP_FEEDBACK = "help_feedback"//帮助与反馈页面
        const val ABOUT_THEAPP = "about_theapp"//关于应用
        const val CLEAN_CACHE = "clean_cache"//清理缓存
        const val CHECK_UPDATE = "check_update"//检查更新
        const val EXIT_SURE = "exit_sure"//退出登录确认
        const val STOP_AUTOPLAY = "stop_autoplay"//关闭自动播放


        //act取消按钮
        const val CANCEL_LIKEBTN = "cancel_likebtn"
        //设置
        const val SETTING_BTN = "setting_btn"
        //评论取消
        const val CANCEL_SETBTN = "cancel_setbtn"
        //个人主页
        const val COIN_EXCHANGE = "coin_exchange"
        const val MY_DRAFT = "my_draft"
        //会员卡记录
        const val VIP_EXCHANGE = "vip_exchange"
        //我的专辑
        const val MY_ABLUM = "my_ablum"
        //gift
        const val MY_GIFT = "my_gift"
        //隐私设置
        const val PRIVATE_LINKBTN = "private_linkbtn"
        //提现
        const val WITHDRAW = "withdraw"
        //编辑自己的封面
        const val EDIT_DATABTN = "edit_databtn"
        const val DATAEDIT_BTN = "dataedit_btn"
        //菜单
        const val SHARE_MHOMEBTN = "share_mhomebtn"
        const val PUTIN_BLACKBTN = "putin_blackbtn"
        const val REPORT_BADBTN = "report_badbtn"
        //iqiyi钱包
        const val IQIYI_WALLET = "iqiyi_wallet"
        //金币兑换
        const val COIN_WITHDRAWBTN = "coin_withdrawbtn"
        const val COIN_RANKBTN = "coin_rankbtn"
        //私信回复
        const val SEND_REPLYBTN = "send_replybtn"

        //new
        const val ALBUM_BTN = "album_btn"//专辑按钮
        const val MUSIC_CATEBTN = "music_catebtn"//分类按钮
        const val COMMENT_VIDEOBTN = "comment_videobtn"//评论视频按钮
        const val USEMUSIC_BTN = "usemusic_btn"//使用音乐
        const val MORE_ALBUM_BTN = "more_album_btn"//更多专辑
        const val MORE_WORKS = "more_works"//更多作品
        const val TAGVIDEO_BTN = "tagvideo_btn"//标签视频按钮
        const val TAG_BTN = "tag_btn"
        const val STOP_MVIDEO = "stop_mvideo"//停止录制
        const val SHOOTOFF_MVIDEO = "shootoff_mvideo"
        const val SHOOT_MVIDEOBTN = "shoot_mvideobtn"
        const val PREVIEW_BTN = "preview_btn"
        const val PREVIEW_MVIDEOBTN = "preview_mvideobtn"
        const val CONTINUE_PLAY = "continue_play"//继续播放
        const val NEXT_ALBTN = "next_albtn"//选择专辑
        const val USE_MODELBTN = "use_modelbtn"//使用模板按钮
        const val ONE_VEDIO = "one_vedio"//单个视频
        const val MVIDEO_ITEM = "mvideo_item"//重拍视频
        const val RESHOOT_MVIDEOBTN = "reshoot_mvideobtn"//重拍重拍
        const val MOREVIDEO_BTN = "morevideo_btn"//更多作品
        const val ADD_MVIDEO = "add_mvideo"
        const val EDIT_MVIDEO = "edit_mvideo"
        const val PLAY_MVIDEO = "play_mvideo"
        const val DEL_MVIDEO = "del_mvideo"
        const val NEW_ALBUM = "new_album"
        const val CANCEL_UPLOAD = "cancel_upload"
        const val SHOOT_INFO = "shoot_info"
        const val BACK_BTN = "back_btn"
        const val ISALBUM_BTN = "isalbum_btn"


        //record
        const val FAIL_TYPE = "fail_type"
        const val FAIL_REASON = "fail_reason"
        const val VIDEO_ITEM = "video_item"
        const val PHOTO_ITEM = "photo_item"
        const val PHOTO_TAB = "photo_tab"
        const val SHOOT_ON = "shoot_on"
        const val SHOOT_OFF = "shoot_off"
        const val FLASH_ON = "flash_on"
        const val FLASH_OFF = "flash_off"
        const val BEAUTY_ON = "beauty_on"
        const val DISCARD_BTN = "discard_btn"
        const val BEAUTY_OFF = "beauty_off"
        /**
         * These two values start with a capital C, unlike their neighbours. Exact comparisons
         * against "countdown_on" will not match them.
         */
        const val COUNTDOWN_ON = "Countdown_on"
        const val COUNTDOWN_OFF = "Countdown_off"
        const val NEXT_STEP = "next_step"
        const val COMPLETE = "complete"
        /**
         * The value is the single letter "r" rather than "feed_id". Use this value when matching
         * it in logged data.
         */
        const val FEED_ID = "r"
        const val SET_SHOOT = "set_shoot"
        const val BEGIN_SHOOT = "begin_shoot"
        const val PRE_TIPS = "pre_tips"
        const val NEXT_TIPS = "next_tips"
        const val IS_EMPTY = "is_empty"
        const val SELECT_ALBUM = "select_album"
        const val DELETE_VEDIO = "delete_vedio"

        //基本功能
        const val SET_MOREBTN = "set_morebtn"
        /**
         * Differs from SET_MOREBTN only in where the underscore and the s fall: "setsmore_btn"
         * versus "set_morebtn".
         */
        const val SETS_MOREBTN = "setsmore_btn"
        const val EDIT_MUSIC = "edit_music"
        const val TAGVIDEO_ITEM = "tagvideo_item"
        const val CHOSE_MUSIC = "chose_music"
        const val SELETAG_BTN = "seletag_btn"
        const val NEXT_VIDEOBTN = "next_videobtn"
        const val ADD_LOCATION = "add_location"
        const val STOP_PLAY = "stop_play"
        const val CANCEL = "cancel"
        const val SAVE_LOCATION = "save_location"
        const val PUBLIC_STATUS = "public_status"
        const val PUBLIC_BTN = "public_btn"
        const val DISLIKE = "dislike"
        const val AGREE_BTN = "agree_btn"
        const val DISAGREE_BTN = "disagree_btn"
        const val DONOT_SHOW = "donot_show"

        //cut screan
        const val SET_LOCATION = "set_location"
        const val SET_PHOTO = "set_photo"
        const val SET_VOICE = "set_voice"
        const val CUT_SELECT = "cut_select"
        const val CUT_EDIT = "cut_edit"
        const val CHOSE_AREA = "chose_area"
        const val COVER_PLAY = "cover_play"
        const val VOICE_INFO = "voice_info"
        const val EDIT_TEXT = "edit_text"


        //condition
        const val SCENES_SHOOTBTN = "scenes_shootbtn"


        //publish
        const val UPLOAD_VIDEO = "upload_video"//上传作品
        /**
         * VIDEO_NUM, UPLOAD_TIME and TRANSCODE_TIME name measurements rather than controls. These
         * constants supply only the key text; the numbers come from the caller.
         */
        const val VIDEO_NUM = "video_num"//上传个数
        const val UPLOAD_TIME = "upload_time"//上传时间
        const val TRANSCODE_TIME = "transcode_time"//转码时间
        const val COMFIRM_DELMV = "comfirm_delmv"//确认删除
        const val EDIT_PIZZAID = "edit_pizzaid"
        const val COPY_PIZZAID = "copy_pizzaid"


        //setting
        const val COPY_CODE = "copy_code"//复制

        // user home
        const val CHOSE_AVATAR = "chose_avatar"//修改头像
        const val CHOSE_GENDER = "chose_gender"//修改性别

        //record music
        const val PHOTO_INFO = "photo_info"

        //publish page
        const val CHOSE_EFFECT = "chose_effect"
        const val CHOSE_FILTER = "chose_filter"
        const val VIDEO_FILTER = "video_filter"
        const val CHANGE_MUSIC = "change_music"
        const val USER_PRIVATE = "user_private"
        const val COMMENT_SEND = "comment_send"
        const val LIKE_VIDEO_BTN = "likevideo_btn"
        const val UNLIKE_VIDEO_BTN = "unlikevideo_btn"
        const val COMMENT_LIKE = "comment_like"
        const val COMMENT_UNLIKE = "comment_unlike"
        const val COMMENT_INPUT = "comment_input"
        const val COMMENT_BTN = "comment_btn"
        const val LIKE_BTN = "like_btn"
        const val HOTMUSIC_ITEM = "hotmusic_item"
        const val MUSIC_ITEM = "music_item"
        const val LIKEMUSIC_ITEM = "likemusic_item"
        const val NICK_PHOTO = "nick_photo"


        //rec page
        const val FOLLOW_FOLBTN = "follow_folbtn"
        const val UNFOLLOW_FOLBTN = "unfollow_folbtn"
        const val FOLLOW_FANSBTN = "follow_fansbtn"
        /**
         * Following from the fans list sends "follow_fansbtn", but unfollowing sends
         * "unfollow_fanbtn" without the s, so the pair do not share a suffix.
         */
        const val UNFOLLOW_FANBTN = "unfollow_fanbtn"
        /**
         * The constant is spelled FOLLWER, but its value is "follower_infobtn", matching
         * FOLLOWER_MOREBTN below.
         */
        const val FOLLWER_INFOBTN = "follower_infobtn"
        const val FOLLOWER_MOREBTN = "follower_morebtn"
        const val FANS_INFOBTN = "fans_infobtn"
        const val FANS_MOREBTN = "fans_morebtn"


        //thumbs page
        const val MENTION_ME_BTN = "mentionme_btn"
        const val COMMENT_ME_BTN = "commentme_btn"
        const val THUMBS_ME_BTN = "thumbsme_btn"
        const val FOLLOWER_ME_BTN = "followerme_btn"
        //item btn
        const val MENTIONME_ITEMBTN = "mentionme_itembtn"
        const val COMMENTME_ITEMBTN = "commentme_itembtn"
        const val THUMBSME_ITEMBTN = "thumbsme_itembtn"
        const val FOLLOWERME_ITEMBTN = "followerme_itembtn"

        const val SUB_ITEMBTN = "sub_itembtn"
        const val SUB_ALBTN = "sub_albtn"

        //notice
        const val NOTICE_ITEMBTN = "notice_itembtn"
        const val REPLY_COMMENTBTN = "reply_commentbtn"
        const val NOTICEDE_BTN = "noticede_btn"


        const val VOICE_EDIT = "voice_edit"
        const val SHOOT_VIDEO = "shoot_video"

        //转码结果
        const val INTERCEPT = "intercept"//截取

        //视频压缩
        const val ADVANCED_BTN = "advanced_btn"//压缩视频时间选择
        const val BASIC_BTN = "basic_btn"//压缩视频时间选择

        //去完成页
        const val GO_COMPLETE = "go_complete"

        //帮助与反馈
        const val TURN_ONTIPS = "turn_ontips"
        const val TURN_OFFTIPS = "turn_offtips"
        const val CLICK_CHECK = "click_check"
        const val TIPS_VIEW = "tips_view"

        const val SAVE_LOCAL = "save_local"
        const val SAVE_DRAFT = "save_draft"


        //自动化测试
        const val DEFAULT = "automation_rseat"

        //编辑页面功能点增加
        const val ALBUM_LISTBTN = "album_listbtn"//专辑按钮
        const val ALBUM_ITEM = "album_item"//专辑选择
        const val CREATEALBUM_BTN = "createalbum_btn"
        const val ALBUM_DETAILBTN = "album_detailbtn"
        const val VIDEOAL_ITEM = "videoal_item"

        //拍摄页最下边按钮新增加的按钮
        const val NUMBER_BTN = "number_btn" //竖线


        //投稿页
        const val NEW_ALBUMBTN = "new_albumbtn"
        const val ADD_ALBUMBTN = "add_albumbtn"
        const val CHANGE_ALBUM_BTN = "change_album_btn"
        const val ALBUM_TAB = "album_tab"
        const val DRAFT_DELETE = "draft_delete"
        const val DRAFT_CLEAR = "draft_clear"
        const val DRAFT_ITEM = "draft_item"

        //视频问题
        const val SELECATE_BTN = "selecate_btn"
        const val SELEALBUM_COVER = "selealbum_cover"
        const val SELEFRIEND_BTN = "selefriend_btn"
        const val LIKE_ALBUMBTN = "like_albumbtn"
        const val SHARE_ALBUMBTN = "share_albumbtn"
        const val SHARE_VIDEOBTN = "share_videobtn"
        const val SHARE_BTN = "share_btn"
        const val SELECOVER_BTN = "selecover_btn"
        const val JOINTAG_BTN = "jointag_btn"


        const val START_SPIN = "start_spin"
        const val SIGNING_BONUS = "signing_bonus"
        const val LUCKY_COIN = "lucky_coin"
        const val CLOSE_SPIN = "close_spin"
        const val EXCHANGE_BTN = "exchange_btn"
        const val NEXT_PUBLISHBTN = "next_publishbtn"
        const val TASK_QUESTION = "task_question"
        const val HOW_PLAY = "how_play"
        const val ADD_CONFIRMBTN = "add_confirmbtn"


        const val GOT_ITBTN = "got_itbtn"

        //music editor
        const val EDIT_VIDEOBTN = "edit_videobtn"
        /**
         * The same text "edit_video" as RPage.EDIT_VIDEO, while EDIT_VIDEOBTN above is the
         * separate "edit_videobtn".
         */
        const val EDIT_VIDEO = "edit_video"

        //mh 新增加
        const val AUTO_PLAY = "auto_play" // 自动播放和展示上一个，下一个
        const val PLAY_BTN = "play_btn" // 播放按钮
        /**
         * Starts with a capital W, "Wifi_play", unlike most values here. Text comparisons are
         * case-sensitive.
         */
        const val WIFI_PLAY = "Wifi_play" // 非wifi播放
        const val CATEGORY_CLICK = "category_click" // 作品列表二级选项卡
        const val TAG_CLICK = "tag_click" // 话题点击
        const val AUTHOR_CLICK = "author_click" // 作者点击
        const val FRIEND_CLICK = "friend_click" //  好友点击
        const val BANNER_CLICK = "banner_click" //  顶部点击头像
        const val PLAYER = "player" // 播放区
        const val PLAYER_ZOOM = "player_zoom"
        const val VIDEO_DOWNLOAD = "video_download"
        const val VIDEO_REPORT = "video_report"
        const val COLLECT_MUSIC = "collect_music" // 收藏用户区(有料)
        const val SHOOT_SAMEBTN = "shoot_samebtn" // 同款拍摄
        const val DOUBLE_CLICK = "double_click" // 双击屏幕
        const val CLOSE_POP = "close_pop"
    }

    /**
     * Integer codes, not strings. Reasons 1 to 4 are consecutive and OTHER jumps to 9, leaving 5
     * to 8 unassigned. IS_COMMENT and IS_REPLY form a second, unrelated pair in the same object:
     * the number 1 is both SENSITIVE and IS_REPLY, so the field a value is placed in decides which
     * is meant.
     */
    object PingbackOther {//投稿、评论理由
        const val SENSITIVE = 1//涉及敏感词汇
        const val EXCUSE = 2//涉及人身攻击或谩骂
        const val NOT_ALLOW = 3//未经允许盗用他人作品
        const val OUT_OF_INDEX = 4//逾期交稿
        const val OTHER = 9

        const val IS_COMMENT = 0
        const val IS_REPLY = 1
    }

    /**
     * String codes for share links. Source codes and item type codes both use the text "1" to "7"
     * for different things, so a bare "4" means subscribe as a source but album as an item type.
     */
    object PingbackShareH5UrlJoint {
        const val SOURCE_HOME_RECOMMEND = "1"//1 - 首页推荐
        const val SOURCE_USER_PROFILE = "2"//2 - 用户主页
        const val SOURCE_FOLLOW = "3"//3 - 关注动态
        const val SOURCE_SUBSCRIBE = "4"//4 - 发现动态
        const val SOURCE_MUSIC = "5"//5 - 音乐
        const val SOURCE_OTHER = "6"//6 - 其他
        const val SOURCE_FRIENDS_LIST = "7"//7 - 好友列表

        /**
         * Channel names here, such as "wechat_friend", differ from the RSeat share seats such as
         * "shareto_weixin", so the same share action is written with different text depending on
         * which set is used.
         */
        const val WECHAT_FRIEND = "wechat_friend"
        const val WECHAT_CIRCLE = "wechat_circle"
        const val QQ_FRIEND = "qq_friend"
        const val QQ_ZONE = "qq_zone"
        const val WEIBO = "weibo"
        const val LINK = "link"

        /**
         * Seven codes, "1" to "7", with "6" for OTHER placed before INVITE at "7". OTHER is not
         * the last value, so nothing here can rely on it being the highest code.
         */
        const val ITMTYPE_VIDEO = "1"
        const val ITMTYPE_TOPIC = "2"
        const val ITMTYPE_MUSIC = "3"
        const val ITMTYPE_ALBUM = "4"
        const val ITMTYPE_USER = "5"
        const val ITMTYPE_OTHER = "6"
        const val ITMTYPE_INVITE = "7"
    }

    /**
     * Ints from 0 to 8 with no gaps, and 0 for DEFAULT. SWIPE_LEFT and SWIPE_RIGHT are 7 and 8
     * both here and in PlayStopType, but other numbers name different events in the two objects: 4
     * is SWIPE_PREV at start but COMPLETE at stop.
     */
    object PlayStartType {
        const val DEFAULT = 0
        const val CLICK_FIRST = 1
        const val SWIPE_NEXT = 2
        const val REPEAT_PLAY = 3
        const val SWIPE_PREV = 4
        const val USER_RESUME = 5
        const val SYSTEM_RESUME = 6
        const val SWIPE_LEFT = 7
        const val SWIPE_RIGHT = 8
    }

    /**
     * Also 0 to 8 with no gaps. A bare number cannot be read without knowing which object it came
     * from: 2 is SWIPE_NEXT as a start reason but SWIPE_DOWN as a stop reason.
     */
    object PlayStopType {
        const val DEFAULT = 0
        const val EXIT_APP = 1
        const val SWIPE_DOWN = 2
        const val SWIPE_UP = 3
        const val COMPLETE = 4
        const val OPEN_OTHER_PAGE = 5
        const val USER_PAUSE = 6
        const val SWIPE_LEFT = 7
        const val SWIPE_RIGHT = 8
    }

    /**
     * Codes start at 1, so 0 is not a member. UNKNOW (6) is the catch-all here, not a zero default
     * as in the play start and stop objects.
     */
    object UserAction {
        const val PLAY_COMPLETE = 1
        const val CHANGE_VIDEO = 2
        const val TO_USER_PROFILE = 3
        const val TURN_OFF_PLAYER = 4
        const val CLOSE_OTHERS = 5
        const val UNKNOW = 6
    }

    /**
     * FileType and FeedType below share 1 for VIDEO and 3 for IMAGE but differ at 2: VIDEO_COVER
     * here, AUDIO there.
     */
    object FileType {
        const val VIDEO = 1
        const val VIDEO_COVER = 2
        const val IMAGE = 3
    }

    object FeedType {
        const val VIDEO = 1
        const val AUDIO = 2
        const val IMAGE = 3
    }

    /**
     * Three stages numbered 1, 2 and 3, with no zero value.
     */
    object FailStage {
        const val VIDEO = 1
        const val COVER = 2
        const val PUBLISH = 3
    }

    /**
     * Success and failure do not follow odd and even numbers. HTTP_SUCCESS is 1 and SIP_SUCCESS is
     * 3, while SIP_FAILURE is 2 and HTTP_FAILURE is 4, so each outcome has to be compared against
     * its own constant.
     */
    object UploadState {
        const val HTTP_SUCCESS = 1
        const val SIP_FAILURE = 2
        const val SIP_SUCCESS = 3
        const val HTTP_FAILURE = 4
    }

    /**
     * Only 1 and 2 are defined, so 0 is neither SUCCESS nor FAILURE.
     */
    object PublishState {
        const val SUCCESS = 1
        const val FAILURE = 2
    }
}
