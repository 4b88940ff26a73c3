/*
 * Defines the fixed strings, request codes, limits and paths that other parts of the editor refer
 * to by name. Apart from two paths built when the object is first accessed, nothing here has
 * behaviour. Most members are const val, which Kotlin inlines into each caller at compile time, so
 * changing one takes effect only where callers are recompiled. The sticker tab keys are ordinary
 * fields read at run time, and the var ones can be reassigned. musicDirectory and stickerDirectory
 * are computed once from Environment's external storage paths, so they do not follow later changes
 * to those paths. The nine request codes all hold distinct values; a new code reusing one of them
 * could not be told apart by comparing codes.
 */
package com.iqiyi.pizza.data.constants

import android.os.Environment

/**
* 视频编辑器相关的常量
*
*/
object EditorConstants {

    /**
     * 加载超时时间
     */
    const val loadTimeoutMillis = 3000L

    /**
     * 视频编辑，修改完成后需要保存的视频列表 key
     */
    const val editVideoListKey = "edit_video_list"

    /**
     * 视频编辑列表的key
     */
    const val videoEditListKey = "video_edit_list"

    /**
     * 视频编辑 item 的key
     */
    const val editItemListKey = "edit_item_list"

    /**
     * 视频编辑 是否是草稿的key
     */
    const val editIsDraftKey = "edit_is_draft"

    /**
     * 编辑页是否从草稿创建
     */
    const val createFromDraftKey = "create_from_draft"

    /**
     * 视频编辑 MV模板列表的key
     */
    const val editMvModelListKey = "edit_mvModel_list"

    /**
     * 编辑页少了一个进图预览页
     */
    const val newPreviewKey = "new_preview"

    /**
     * 编辑页是否为草稿
     */
    const val editCutDraftKey = "edit_cut_draft"

    /**
     * 选择多媒体界面，mediaselectKey
     */
    const val mediaSelectKey = "key_media_select"

    /**
     * 选择多媒体界面，mediaselectKey 请求码
     */
    const val mediaSelectRequestCode = 0x1001

    /**
     * 单次选择多媒体界面RequestCode
     */
    const val singleMediaSelectRequestCode = 0x1002

    /**
     * MV上传多媒体界面RequestCode
     */
    const val mediaUploadRequestCode = 0x1003

    /**
     * 选择多媒体界面，mediaselectKey 请求码
     */
    const val singleMediaSelectKey = "key_single_media_select"

    /**
     * MV 上传的Key
     */
    const val mediaUploadKey = "key_media_upload"

    /**
     * 选择多媒体界面，mediaselectKey 结果码
     */
    const val resultMediaSelectKey = "key_result_media_select"


    /**
     * 单次选择多媒体界面，显示已经选中了 key
     */
    const val showAlreadySelectKey = "key_show_already_select"

    /**
     * 单次选择多媒体界面，已选中个数 key
     */
    const val hasPickedCountKey = "key_has_picked_count"

    /**
     * 单次选择多媒体界面，已选中个数 key
     */
    const val resultPickedKey = "key_result_picked"

    /**
     * 变速调整界面， File List Key
     */
    const val changeSpeedKey = "key_change_speed"

    /**
     * 添加视频界面，File Key
     */
    const val addVideoKey = "key_add_video"

    /**
     * 添加视频界面，File List Key
     */
    const val resultAddVideoKey = "key_result_add_video"

    /**
     * 修改封面结果，Path Key
     */
    const val resultPreviewVideoPathKey = "key_result_preview_video_path"

    /**
     * 变速调整界面，requestCode
     */
    const val changeSpeedRequestCode = 0x301

    /**
     * 变速调整界面，requestCode Update
     */
    const val changeSpeedResultKey = "key_change_speed_result"

    /**
     * 预览界面请求码
     */
    const val previewRequestCode = 0x302

    /**
     * 草稿从本地视频选择
     */
    const val fileSelectRequestCode = 0x3021

    /**
     * 底部Tab 初始化判断逻辑
     */
    const val initVideoRatioKey = "key_init_video_ratio"

    /**
     * 竖屏剪裁 设置变量
     */
    const val verticalTrimKey = "key_vertical_trim"

    /**
     * 竖屏剪裁 Intent Key
     */
    const val verticalTrimResultKey = "key_vertical_trim_result"

    /**
     * 竖屏剪裁 requestCode
     */
    const val verticalTrimRequestCode = 0x401

    /**
     * 横屏剪裁 设置变量
     */
    const val horizontalTrimKey = "key_horizontal_trim"

    /**
     * 横屏剪裁 Intent Key
     */
    const val horizontalTrimResultKey = "key_horizontal_trim_result"

    /**
     * 横屏剪裁 requestCode
     */
    const val horizontalTrimRequestCode = 0x501

    /**
     * 竖屏剪裁 最终路径返回值
     */
    const val finalPathKey = "key_final_path"

    /**
     * 时间剪裁 requestCode
     */
    const val editTimeTrimRequestCode = 0x601

    /**
     * 逻辑Key
     */
    const val editTimeTrimKey = "key_edit_time_trim"

    /**
     * 道具素材 标题Key
     */
    var stickerTabTitleKey = "sticker_tab_title"

    /**
     * 道具素材 分类Key
     */
    var stickerTabCategoryKey = "sticker_tab_category"

    /**
     * 道具素材 初始化数据源Key
     */
    val stickerTabInitialDataKey = "sticker_tab_initial_data"

    /**
     * 道具素材 更新数据源Key
     */
    var stickerTabUpdateDataKey = "sticker_tab_update_data"

    /**
     * 视频缩略图最大宽度
     */
    const val lowResolutionWidth = 480

    /**
     * 视频缩略图最大高度
     */
    const val highResolutionHeight = 1280

    /**
     * 16:9 视频宽高比例
     */
    const val videoAspectRatio16x9 = 16f / 9

    /**
     * 视频编辑，第一次进入的引导 Mv页面
     */
    const val firstShowMvSelectKey = "key_first_show_mv_select"

    /**
     * 视频编辑，按分类剪辑 第一次进入选择
     */
    const val firstShowCutSelectKey = "key_first_show_cut_select"

    /**
     * 视频编辑，按分类剪辑 第一次进入选择
     */
    const val firstShowCutKey = "key_first_show_cut"

    /**
     * 按宫格剪辑，点击上传后 第一次进入
     */
    const val firstShowNoticeCropKey = "key_first_show_notice_crop"

    /**
     * 排序 长按拖动 提示
     */
    const val firstShowNoticeOrderKey = "key_first_show_notice_order"

    /**
     * 按时间剪辑 删除提示
     */
    const val firstShowNoticeCutKey = "key_first_show_notice_cut"

    /**
     * MV编辑，删除提示
     */
    const val firstShowNoticeDeleteKey = "key_first_show_notice_delete"

    /**
     * MV编辑，删除提示
     */
    const val firstShowNoticeEditKey = "key_first_show_notice_edit"

    /**
     * 截取所选第一帧，点击上传后 第一次进入
     */
    const val firstShowNoticeFirstKey = "key_first_show_notice_first"

    /**
     * 排序 不用拖动 只需删除 提示
     */
    const val firstShowNoticeCaptureKey = "key_first_show_notice_capture"

    /**
     * 排序 不用拖动 只需删除 提示
     */
    const val firstShowNoticeDelKey = "key_first_show_notice_del"

    /**
     * 声音调节
     */
    const val firstShowVoiceAdjustKey = "key_first_show_voice_adjust"

    /**
     * 调整字幕缩略图位置
     */
    const val firstShowSubtitleThumbPositionKey = "key_first_show_subtitle_thumb_position"

    /**
     * 调整字幕时间轴位置
     */
    const val firstShowSubtitleTimePositionKey = "key_first_show_subtitle_time_position"

    /**
     * MV模板视频上传本地视频最大选择数量
     */
    const val maxMediaCount = 6

    /**
     * 开启滤镜判断
     */
    const val isMediaSelectKey = "key_is_media_select"

    /**
     * 视频编辑草稿创建文件地址
     */
    const val videoEditListFileName = "/VIDEO_EDIT_LIST.dat"

    /**
     * 使用草稿
     */
    const val keepDraftKey = "key_keep_draft"

    /**
     * 草稿从首页进入
     */
    const val draftFromHomeKey = "draft_from_home"

    /**
     * 从本地视频选择
     */
    const val showAddFromLocalKey = "show_add_from_local"

    /**
     * 视频编辑的 路径列表
     */
    const val editVideoPathKey = "key_edit_video_path"

    /**
     * 是否从编辑页面进入
     */
    const val isFromEditKey = "key_is_from_edit"

    /**
     * 从插件判断逻辑
     */
    const val intentPluginKey = "key_intent_plugin"

    /**
     * 录像类型识别
     */
    const val mediaTypeVideo = 0x002

    /**
     * 拍照类型识别
     */
    const val mediaTypePhoto = 0x003

    /**
     * 相机方式识别
     */
    const val cameraIntentTypeKey = "camera_intent_type"

    /**
     * 接收wallId id
     */
    const val wallIdKey = "wallid"

    /**
     * 磨皮级别
     */
    const val beautyLevelKey = "key_beauty_level"

    /**
     * 滤镜id
     */
    const val cameraFilterIdKey = "camera_filter_id"

    /**
     * 活动id
     */
    const val activityIdKey = "key_activity_id"

    /**
     * 活动标题
     */
    const val activityTitleKey = "key_activity_title"

    /**
     * 滤镜开始间距，滤镜本身存在间距
     */
    const val invalidValue = -100

    /**
     * 等待超时时间
     */
    const val waitTimeoutMillis = 3000

    /**
     * 音乐 音频配置文件路径
     */
    val musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + "/pizza/"

    /**
     * 道具 配置
     */
    val stickerDirectory = Environment.getExternalStorageDirectory().path + "/pizza/sticker"

    /**
     * 本地音乐选择条目
     */
    const val localMusicStartPosKey = "edit_local_music_start_pos"

    /**
     * 本地音乐 路径
     */
    const val localMusicPathKey = "edit_local_music_path"

    /**
     * Dialog 触发 类型
     */
    const val dialogTypeKey = "key_dialog_type"

    /**
     * An Int equal to 1. It sits beside dialogTypeKey but is a separate constant, and its value
     * does not collide with mediaTypeVideo (2) or mediaTypePhoto (3), even though it is written in
     * the same hex style.
     */
    const val defaultDialogType = 0x01

    /**
     * 请求音乐、效果、字体需要拼接部分
     */
    const val musicPathSuffix = "/music"

    /**
     * 请求滤镜需要拼接部分
     */
    const val filtersPathSuffix = "/filters"

    /**
     * An Int of 256. Because it is a const val, any check built on it compares against the number
     * compiled into the caller, with no way to change it at run time.
     */
    const val maxInputLength = 256
}
