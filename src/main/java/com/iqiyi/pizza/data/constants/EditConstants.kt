/*
 * Holds the video editor's shared keys and numbers: extra and bundle keys, request, result and
 * action codes, message codes, keys for hints shown only once, storage paths, and defaults for
 * video size, ratio, frame rate, bit rate and picture play time. Members marked const are inlined
 * into callers at compile time, so changing one needs the callers rebuilt. Plain val members are
 * read through the object. The three bit rates are Doubles, and the 3,000,000 preview rate is
 * three eighths of the 8,000,000 capture and export rates.
 */
package com.iqiyi.pizza.data.constants

import android.os.Environment

/**
 * As a Kotlin object this has one instance per process, built on first use of any non-const
 * member. That step also reads MUSIC_DIR and STICKER_DIR from Environment, so both paths are fixed
 * at that moment. MUSIC_DIR ends in a slash and STICKER_DIR does not.
 */
object EditConstants {

    /** The sticker panel's tab bundle keys: the tab's title and its sticker list. */
    const val stickerTabTitleKey = "sticker_tab_title"
    /**
     * Same string as STICKER_TAB_UPDATE_DATA, just as stickerTabTitleKey equals STICKER_TAB_TITLE,
     * so either name reads and writes the same bundle entry.
     */
    const val stickerTabUpdateDataKey = "sticker_tab_update_data"

    const val RESULT_EFFECT_OK = 768

    const val RESULT_EFFECT_CANCEL = 769

    /**
     * The UI_ and MSG_ codes (257 to 265, 513 to 518, 1024, 1025 and 4176 to 4178) are all
     * distinct, so a receiver can dispatch on the number alone; a new message code must take an
     * unused value.
     */
    const val UI_MSG_SHOW_DURATION = 514

    const val UI_MSG_HIDE_LOADING = 513

    const val UI_MSG_HIDE_EXPORTING = 516

    const val UI_MSG_HIDE_PLAYER_VIEW = 518

    const val MSG_REVERSE_VIDEO = 517

    const val MSG_EXPORT_VIDEO_LOADING = 515

    const val MSG_INIT = 257

    const val MSG_PAUSE_VIDEO = 258

    const val MSG_RESUME_VIDEO = 259

    const val MSG_START_PLAY = 260

    const val MSG_STOP_PLAY = 261

    const val MSG_ADD_MUSIC_TRACK = 262

    const val MSG_ADD_MUSIC_TRACK_MUTE_ORIGIN = 263

    const val MSG_RESTORE_MUSIC_TRACK = 264

    const val MSG_DELETE_FILE = 265

    /**
     * These are codes separate from MSG_STOP_PLAY, so the code itself tells whether a stop ended
     * with OK or cancel.
     */
    const val MSG_STOP_PLAY_WITH_OK = 4176

    const val MSG_STOP_PLAY_WITH_CANCEL = 4177

    const val MSG_GET_THUMBNAIL = 4178

    const val MSG_CHANGE_SUBTITLE = 1024

    const val MSG_REMOVE_SUBTITLE = 1025

    val VIDEO_EDIT_LIST = "video_edit_list"

    val EDIT_ITEM_LIST = "edit_item_list"

    val EDIT_IS_DRAFT = "edit_is_draft"

    val CREATE_FROM_DRAFT = "create_from_draft"

    val EDIT_MVMODEL_LIST = "edit_mvModel_list"

    val NEW_PREVIEW = "new_preview"

    /**
     * 剪辑草稿
     */
    val ACTIVITY_KEY_CUT_DRAFT = "edit_cut_draft"

    val ACTIVITY_KEY_MEDIA_SELECT = "key_media_select";

    const val MUSIC_SETTING_MV_ACTIVITY_RETURN_MUSIC_ITEM = "output_music_item"

    /**
     * 4097 to 4099 run in sequence: the two MEDIA_SELECT_TYPE_ values tell a normal selection from
     * an added one, and ACTION_ADD_ALBUM takes the next number.
     */
    val MEDIA_SELECT_TYPE_NORMAL = 4097
    val MEDIA_SELECT_TYPE_ADD = 4098
    val ACTION_ADD_ALBUM = 4099

    /**
     * 单选图片
     */
    val ACTIVITY_KEY_SINGLE_MEDIA_SELECT = "key_single_media_select"

    /**
     * 多选图片
     */
    val ACTIVITY_KEY_MEDIA_UPLOAD = "key_media_upload"

    /**
     * Its string differs from ACTIVITY_KEY_MEDIA_SELECT's, so the selection passed in and the one
     * returned never overwrite each other in a shared bundle.
     */
    val RESULT_KEY_MEDIA_SELECT = "key_result_media_select";

    val ACTIVITY_KEY_SHOW_ALREADY_SELECT = "key_show_already_select"

    val ACTIVITY_KEY_HAS_PICKED_COUNT = "key_has_picked_count"

    val ACTIVITY_KEY_RESULT_PICKED = "key_result_picked"

    /**
     * 调整速度
     */
    val ACTIVITY_KEY_CHANGE_SPEED = "key_change_speed";

    /**
     * 添加视频到mv
     */
    val ACTIVITY_KEY_ADD_VIDEO = "key_add_video"

    /**
     * 添加视频返回的路径
     */
    val ACTIVITY_KEY_RESULT_ADD_VIDEO = "key_result_add_video"

    /**
     * 预览视频并保存参数
     */
    val ACTIVITY_KEY_RESULT_PREVIEW_VIDEO_PATH = "key_result_preview_video_path"

    val ACTION_EDIT_CHANGE_SPEED = 769

    val ACTION_KEY_CHANGE_SPEED_RESULT = "key_change_speed_result"

    /**
     * 竖向裁剪
     */
    val ACTION_EDIT_VERTICAL_TRIM = 770

    val ACTION_PREVIEW_VERTICAL_CROP = 12321

    /**
     * 选择图片和视频的比例
     */
    val ACTIVITY_KEY_INIT_VIDEO_RATIO = "key_init_video_ratio"

    /**
     * 进行垂直裁剪的视频参数
     */
    val ACTIVITY_KEY_VERTICAL_TRIM = "key_vertical_trim"

    /**
     * 返回的垂直裁剪视频路径
     */
    val ACTIVITY_KEY_VERTICAL_TRIM_RESULT = "key_vertical_trim_result"

    /**
     * 横向裁剪
     */
    val ACTION_EDIT_HORIZONTAL_TRIM = 1025

    val ACTIVITY_KEY_HORIZONTAL_TRIM = "key_horizontal_trim"

    val ACTIVITY_KEY_HORIZONTAL_TRIM_RESULT = "key_horizontal_trim_result"

    /**
     * Both folder names begin with a slash, so they are appended directly to a base path without a
     * trailing slash; for example, base + PATH_FILTER_DIR gives base/filters.
     */
    val PATH_MUSIC_DIR = "/music"

    val PATH_FILTER_DIR = "/filters"

    val ACTION_GO_EDIT = 1281

    val ACTIVITY_KEY_FINAL_PATH = "key_final_path";


    /**
     * 剪辑长视频
     */
    val ACTION_EDIT_TIME_TRIM = 1537;

    val REQUEST_CODE_GO2CUT = 256


    val ACTIVITY_KEY_TIME_TRIM = "key_edit_time_trim";

    val DEFAULT_IMPORT_VIDEO_WIDTH_SQUARE = 480

    val DEFAULT_IMPORT_VIDEO_WIDTH = 1280

    /**
     * Dividing DEFAULT_IMPORT_VIDEO_WIDTH by this 16/9 ratio, about 1.778, gives 1280 / 1.778 =
     * 720, while a square import at 480 wide is 480 by 480.
     */
    val DEFAULT_VIDEO_RATIO = 16f / 9f

    /**
     * Each KEY_FIRST_SHOW_ string is distinct, so every once-only hint keeps its own flag and
     * setting one leaves the others untouched.
     */
    val KEY_FISRT_SHOW_MV_SELECT = "key_first_show_mv_select";

    val KEY_FIRST_SHOW_CUT_SELECT = "key_first_show_cut_select";

    val KEY_FIRST_SHOW_CUT = "key_first_show_cut";

    val KEY_FIRST_SHOW_NOTICE_CROP = "key_first_show_notice_crop";

    val KEY_FIRST_SHOW_NOTICE_ORDER = "key_first_show_notice_order";

    val KEY_FIRST_SHOW_NOTICE_CUT = "key_first_show_notice_cut";

    val KEY_FIRST_SHOW_NOTICE_DELETE = "key_first_show_notice_delete";

    /**
     * 是否第一次展示更多滤镜
     */
    val KEY_FIRST_SHOW_NOTICE_FIRST = "key_first_show_notice_first"

    val KEY_FIRST_SHOW_NOTICE_EDIT = "key_first_show_notice_edit"

    /**
     * 是否第一次展示小贴纸自定义
     */
    val KEY_FIRST_SHOW_NOTICE_CAPTURE = "key_first_show_notice_capture"

    /**
     * 是否第一次删除小贴纸
     */
    val KEY_FIRST_SHOW_NOTICE_DEL_ = "key_first_show_notice_del"

    /**
     * 是否第一次展示音量调节
     */
    val KEY_FIRST_SHOW_VOICE_ADJUST = "key_first_show_voice_adjust"

    /**
     * 是否第一次显示字幕调整位置
     */
    val KEY_FIRST_SHOW_SUBTITLE_THUMB_POSTION = "key_first_show_subtitle_thumb_position"

    /**
     * 是否第一次显示字幕调整显示时间
     */
    val KEY_FIRST_SHOW_SUBTITLE_TIME_POSTION = "key_first_show_subtitle_time_position"

    val MAX_LOCAL_MUSIC_NUMBER = 6

    val KEY_IS_MEDIA_SELECT = "key_is_media_select"

    /**
     * Starts with a slash, so it is appended to a directory path to form the file path of the
     * saved edit list.
     */
    val EDIT_VIDEO_LIST_FILE_NAME = "/VIDEO_EDIT_LIST.dat"

    /**
     * 记录是否需要保草稿
     */
    val KEY_KEEP_DRAFT = "key_keep_draft"

    /**
     * 记录来源是否为首页
     */
    val KEY_DRAFT_FROM_HOME = "draft_from_home"

    /**
     * intent key 是否展示从本地添加
     */
    val KEY_SHOW_ADD_FROM_LOCAL = "show_add_from_local"

    /**
     * Its string differs from VIDEO_EDIT_LIST's, so the two keys name separate extras even though
     * their names look alike.
     */
    val KEY_INPUT_VIDEO_LIST = "edit_video_list"

    /**
     * 视频是否是编辑器中生成的
     */
    val KEY_IS_VIDEO_FROM_EDIT = "key_is_from_edit"

    /**
     * 传入视频播放控件的路径
     */
    val KEY_EDIT_VIDEO_PATH = "key_edit_video_path"

    /**
     * intent key 记录是否为插件化接入
     */
    val KEY_INTENT_PLUGIN = "key_intent_plugin"

    /**
     * intent key 插件化中记录预览页返回类型
     */
    val BACK_INTENT_PREVIEW = 2

    /**
     * intent key 插件化中记录发布页返回类型
     */
    val BACK_INTENT_PUBLISH = 3

    /**
     * intent key 记录进入相机页原因
     */
    val KEY_CAMERA_INTENT_TYPE = "camera_intent_type"

    /**
     * 记录wallid
     */
    val KEY_PAOPAO_WALLID = "wallid"

    /**
     * 记录当前美颜级别
     */
    val KEY_BEAUTIFUL_LEVEL = "key_beauty_level"

    /**
     * 记录最后一次选中滤镜
     */
    val KEY_CAMERA_FILTER_ID = "camera_filter_id"

    val KEY_VIDEO_ACTIVITY_ID = "key_activity_id"

    val KEY_VIDEO_ACTIVITY_TITLE = "key_activity_title"

    val VALUE_DEFAULT_CAMERA_FILTER_ID = -100

    /**
     * An Int, while PIC_PLAY_TIME holds the same 3000 as a Long, so arithmetic mixing the two is
     * promoted to Long.
     */
    val MV_VIDEO_MIN_lENGTH = 3000

    /**
     * 音频目录
     */
    val MUSIC_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + "/pizza/";

    /**
     * 贴纸目录
     */
    val STICKER_DIR = Environment.getExternalStorageDirectory().path + "/pizza/sticker";

    /**
     * intent key 记录本地音频起始播放时间
     */
    val EDIT_LOCAL_MUSIC_START_POS = "edit_local_music_start_pos"

    /**
     * intent key 记录本地音频路径
     */
    val EDIT_LOCAL_MUSIC_PATH = "edit_local_music_path"

    /**
     * intent key 传入贴纸页面的tab标题
     */
    val STICKER_TAB_TITLE = "sticker_tab_title"

    /**
     * intent key 传入贴纸页面的tab标签
     */
    val STICKER_TAB_CATEGORY = "sticker_tab_category"

    /**
     * intent key 进入整屏贴纸页面的初始化数据
     */
    val STICKER_TAB_INITIAL_DATA = "sticker_tab_initial_data"

    /**
     * intent key 进入整屏贴纸页面，提交的数据
     */
    val STICKER_TAB_UPDATE_DATA = "sticker_tab_update_data"

    val KEY_FRAGMENT_ARG_DIALOG_TYPE = "key_dialog_type"

    val CUSTOM_DIALOG_TYPE_DOWNLOAD = 0

    val CUSTOM_DIALOG_TYPE_EXPORT = 1

    /**
     * 视频编辑页默认输出帧率
     */
    const val EDIT_DEFAULT_FRAME_RATE = 25

    /**
     * 图片播放时长
     */
    val PIC_PLAY_TIME = 3000L

    /**
     * 预览页默认最终码率标准码率
     */
    const val PREVIEW_BIT_RATE = 3000000.0

    /**
     * 录制默认最终码率
     */
    const val CAPTURE_BIT_RATE = 8000000.0

    /**
     * 最终导出视频码率
     */
    const val EXPORT_BIT_RATE = 8000000.0

    /**
     * 展示视频默认比例
     */
    const val DEFAULT_SHOW_VIDEO_RATIO = 1.0f

    /**
     * 展示视频默认宽屏比例
     */
    const val DEFAULT_SHOW_WIDEN_VIDEO_RATIO = 16f / 9f

    /**
     * The only mutable member. It is a plain var shared across the process, so a value set
     * anywhere is seen by every later reader, and it starts as false in each new process.
     */
    var IS_PLUGIN = false

}
