/*
 * Holds the constants shared by the video-edit code: string keys, integer message, action and
 * result codes, and default sizes, rates and durations. Every member is a public static value with
 * no behaviour, and every field except IS_PLUGIN is final. MUSIC_DIR is the only value built from
 * a runtime call, and it is built once, when the class is first loaded. Many integer codes are
 * written in hex, so their decimal values are easy to miss when two sets of codes meet in one
 * switch or handler.
 */
package com.iqiyi.share.sdk.videoedit;

import android.os.Environment;

import java.io.File;

public class EditConstants {
    /**
     * Same number as PIC_PLAY_TIME (3 * 1000L), but held as an int rather than a long.
     */
    public static final  int MV_VIDEO_MIN_lENGTH = 3000;//视频最小时长
    /**
     * 0x101 is 257; the playback messages continue from here as 0x102 through 0x107.
     */
    public static final int MSG_INIT = 0x101;

    //Video Edit Info--------------------
    public static final String NEW_PREVIEW = "new_preview";

    /**
     * Built once during class initialisation from the public Music directory plus a fixed
     * subfolder ending in '/', so file names can be appended with no separator; a storage change
     * later in the process is not picked up.
     */
    public static final String MUSIC_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + File.separator+"IQIYI/";


    /**
     * Evaluates to 2,621,440.0; the 2.5 factor makes the whole product a double.
     */
    public static final double DEFAULT_BIT_RATE = 1024 * 1024 * 2.5;

    public static final int EDIT_DEFAULT_FRAME_RATE = 30;

    public static final String ACTIVITY_KEY_INIT_VIDEO_RATIO = "key_init_video_ratio";

    /**
     * The f suffixes force float division, giving about 1.778; in int arithmetic 16 / 9 would give
     * 1.
     */
    public static final float DEFAULT_VIDEO_RATIO = 16.0f / 9.0f;

    public static final float DEFAULT_SHOW_WIDEN_VIDEO_RATIO = 16.0f / 9.0f;

    /**
     * A 1:1 ratio, unlike the 16:9 of the two ratios above.
     */
    public static final float DEFAULT_SHOW_VIDEO_RATIO = 1.0f;

    public static final long PIC_PLAY_TIME = 3 * 1000L;

    public static final String EDIT_ITEM_LIST = "edit_item_list";

    public static final String EDIT_IS_DRAFT = "edit_is_draft";

    public static final String VIDEO_EDIT_LIST = "video_edit_list";

    /**
     * Starts with '/', so it is appended straight onto a directory path; PATH_FILTER_DIR and
     * PATH_MUSIC_DIR below follow the same form.
     */
    public static final String EDIT_VIDEO_LIST_FILE_NAME = "/VIDEO_EDIT_LIST.dat";

    public static final String ACTIVITY_KEY_CUT_DRAFT = "edit_cut_draft";

    public static final String ACTIVITY_KEY_CHANGE_SPEED = "key_change_speed";

    public static final String ACTION_KEY_CHANGE_SPEED_RESULT = "key_change_speed_result";

    public static final String ACTIVITY_KEY_HORIZONTAL_TRIM = "key_horizontal_trim";

    public static final String ACTIVITY_KEY_HORIZONTAL_TRIM_RESULT = "key_horizontal_trim_result";

    public static final String ACTIVITY_KEY_VERTICAL_TRIM_RESULT = "key_vertical_trim_result";

    public static final String ACTIVITY_KEY_VERTICAL_TRIM = "key_vertical_trim";

    public static final String ACTIVITY_KEY_TIME_TRIM = "key_edit_time_trim";

    public static final String ACTIVITY_KEY_ADD_VIDEO = "key_add_video";

    public static final String ACTIVITY_KEY_RESULT_ADD_VIDEO = "key_result_add_video";

    public static final String ACTIVITY_KEY_HAS_PICKED_COUNT = "key_has_picked_count";

    public static final String ACTIVITY_KEY_MEDIA_SELECT = "key_media_select";

    public static final String ACTIVITY_KEY_MEDIA_UPLOAD = "key_media_upload";

    public static final String ACTIVITY_KEY_RESULT_PICKED = "key_result_picked";

    public static final String ACTIVITY_KEY_SINGLE_MEDIA_SELECT = "key_single_media_select";

    public static final String ACTIVITY_KEY_RESULT_PREVIEW_VIDEO_PATH = "key_result_preview_video_path";

    public static final String ACTIVITY_KEY_SHOW_ALREADY_SELECT = "key_show_already_select";

    public static final String PATH_FILTER_DIR = "/filters";

    public static final String PATH_MUSIC_DIR = "/music";

    public static final String KEY_IS_VIDEO_FROM_EDIT = "key_is_from_edit";

    public static final String KEY_IS_MEDIA_SELECT = "key_is_media_select";

    public static final String KEY_KEEP_DRAFT = "key_keep_draft";

//---------------------------------------------------
    public static final int ACTION_EDIT_HORIZONTAL_TRIM = 0x0401;

    /**
     * 0x0302 is 770 and 0x0301 below is 769, the same number RESULT_EFFECT_CANCEL holds.
     */
    public static final int ACTION_EDIT_VERTICAL_TRIM = 0x0302;

    public static final int ACTION_EDIT_CHANGE_SPEED = 0x0301;

    public static final int ACTION_EDIT_TIME_TRIM = 0x0601;

    /**
     * 0x1003 is 4099, adjacent to MEDIA_SELECT_TYPE_NORMAL (0x1001) and MEDIA_SELECT_TYPE_ADD
     * (0x1002).
     */
    public static final int ACTION_ADD_ALBUM = 0x1003;
//---------------------------------------------------

    public static final String KEY_EDIT_VIDEO_PATH = "key_edit_video_path";

    public static final String KEY_INPUT_VIDEO_LIST = "edit_video_list";

    //Edit Fragments Tags
    public static final String EDIT_MVMODEL_LIST = "edit_mvModel_list";

    //ffmpeg message

    public static final int MSG_PAUSE_VIDEO = 0x102;

    public static final int MSG_RESUME_VIDEO = 0x103;

    public static final int MSG_START_PLAY = 0x104;

    //stop
    public static final int MSG_STOP_PLAY = 0x105;

    //music with video
    public static final int MSG_ADD_MUSIC_TRACK = 0x106;

    public static final int MSG_ADD_MUSIC_TRACK_MUTE_ORIGIN = 0x107;

    /**
     * The values 0x201 to 0x205 are spread over both UI_MSG and MSG names; no two of them repeat.
     */
    public static final int MSG_EXPORT_VIDEO_LOADING = 0x203;

    public static final int MSG_REVERSE_VIDEO = 0x205;

    public static final int UI_MSG_HIDE_LOADING = 0x201;

    public static final int UI_MSG_SHOW_DURATION = 0x202;

    public static final int UI_MSG_HIDE_EXPORTING = 0x204;

    public static final int BACK_INTENT_PREVIEW = 2;

    public static final int BACK_INTENT_PUBLISH = 3;

    //camera

    public static final String CREATE_FROM_DRAFT = "create_from_draft";

    public static final String KEY_CAMERA_INTENT_TYPE = "camera_intent_type";

    public static final String KEY_CAMERA_FILTER_ID = "camera_filter_id";

    /**
     * Negative, so it can never equal a zero-or-positive id.
     */
    public static final int VALUE_DEFAULT_CAMERA_FILTER_ID = -100;

    public static final String STICKER_TAB_CATEGORY ="sticker_tab_category";

    public static final String STICKER_TAB_INITIAL_DATA ="sticker_tab_initial_data";

    public static final String STICKER_TAB_TITLE ="sticker_tab_title";

    public static final String STICKER_TAB_UPDATE_DATA ="sticker_tab_update_data";


    //拍摄引导相关的key
    //拍摄引导几个字段都只提示一次, 对应显示只提示一次的引导
    public static final String KEY_FIRST_SHOW_NOTICE_FIRST = "key_first_show_notice_first";
    //选择几段选几段引导
    public static final String KEY_FIRST_SHOW_NOTICE_ORDER = "key_first_show_notice_order";
    //删除, 编辑, 裁剪根段调整顺序, 对应 key_first_show_notice_order 只提示一次
    public static final String KEY_FIRST_SHOW_NOTICE_EDIT = "key_first_show_notice_edit";
    //拍摄时长提示
    public static final String KEY_FIRST_SHOW_NOTICE_CAPTURE = "key_first_show_notice_capture";
    public static final String KEY_FIRST_SHOW_NOTICE_DEL_ = "key_first_show_notice_del";

    //拍摄多段编辑页, 作为主编辑页的引导
    public static final String KEY_FIRST_SHOW_NOTICE_CUT = "key_first_show_notice_cut";
    public static final String KEY_FIRST_SHOW_NOTICE_DELETE = "key_first_show_notice_delete";
    public static final String MUSIC_SETTING_MV_ACTIVITY_RETURN_MUSIC_ITEM ="output_music_item";

    public static final String KEY_FIRST_SHOW_NOTICE_CROP ="key_first_show_notice_crop";

    /**
     * 768 and 769 are 0x300 and 0x301 in hex.
     */
    public final static int RESULT_EFFECT_OK = 768;

    public final static int RESULT_EFFECT_CANCEL = 769;

    /**
     * 4176 and 4177 are 0x1050 and 0x1051; MSG_GET_THUMBNAIL at 4178 follows directly after them.
     */
    public static final int MSG_STOP_PLAY_WITH_OK = 4176;
    public static final int MSG_STOP_PLAY_WITH_CANCEL = 4177;


    /**
     * 0x100 is 256, one below MSG_INIT.
     */
    public static final int REQUEST_CODE_GO2CUT = 0x100;
    public static final String KEY_FIRST_SHOW_CUT = "key_first_show_cut";
    public static final String KEY_FIRST_SHOW_CUT_SELECT = "key_first_show_cut_select";

    public static final String KEY_FIRST_SHOW_SUBTITLE_THUMB_POSTION = "key_first_show_subtitle_thumb_position";
    public static final String KEY_FIRST_SHOW_SUBTITLE_TIME_POSTION = "key_first_show_subtitle_time_position";

    public static final String KEY_FIRST_SHOW_VOICE_ADJUST = "key_first_show_voice_adjust";

    public static final String KEY_FISRT_SHOW_MV_SELECT = "key_first_show_mv_select";


    public static final int MSG_GET_THUMBNAIL = 4178;


    // 最大轨道数
    public static final int MAX_LOCAL_MUSIC_NUMBER = 6;

    public static final String KEY_VIDEO_ACTIVITY_ID = "key_activity_id";
    public static final String KEY_PAOPAO_WALLID = "wallid";
    public static final String KEY_VIDEO_ACTIVITY_TITLE = "key_activity_title";

    // 默认图片输出尺寸
    public static final int DEFAULT_IMPORT_VIDEO_WIDTH = 1280;
    public static final int DEFAULT_IMPORT_VIDEO_WIDTH_SQUARE = 480;

    public static final int MIN_PAOPAO_TRIM_DURATION =1000;
    /**
     * 18000 is eighteen times MIN_PAOPAO_TRIM_DURATION.
     */
    public static final int MAX_PAOPAO_TRIM_DURATION = 18000;

    public static final String KEY_INTENT_PLUGIN = "key_intent_plugin";
    /**
     * The only non-final field: shared across the process, starts as true, and any code may
     * reassign it at runtime.
     */
    public static  boolean IS_PLUGIN = true;

    public static final String KEY_DRAFT_FROM_HOME = "draft_from_home";

    public static final String KEY_SHOW_ADD_FROM_LOCAL = "show_add_from_local";

    public static final  int MEDIA_SELECT_TYPE_NORMAL = 0x1001;

    public static final  int MEDIA_SELECT_TYPE_ADD = 0x1002;

    public static final int CUSTOM_DIALOG_TYPE_DOWNLOAD= 0;

    public static final int CUSTOM_DIALOG_TYPE_EXPORT= 1;

    public static final String KEY_FRAGMENT_ARG_DIALOG_TYPE = "key_dialog_type";

    public static final String RESULT_KEY_MEDIA_SELECT = "key_result_media_select";

    public static final int ACTION_GO_EDIT = 0x0501;

    /**
     * 0x3021 is 12321 in decimal.
     */
    public static final int ACTION_PREVIEW_VERTICAL_CROP = 0x3021;

    public static final String EDIT_LOCAL_MUSIC_START_POS = "edit_local_music_start_pos";

    public static final String EDIT_LOCAL_MUSIC_PATH = "edit_local_music_path";



}
