/*
 * Integer codes shared by the uploaders: storage type, sync option, retry count, slicing flag,
 * upload stage and failure type for statistics.
 */
package com.velreren.qyuploader.common

object UploadConsts {
    /**
     * oss相关配置：bos or oven
     */
    const val OSS_TYPE_BOS = 0
    /**
     * Matches the ossType 1 branch in QYBaseUploader.onUploadComplete, which reads fileId.
     */
    const val OSS_TYPE_OVEN = 1

    /**
     * oven的差异化配置：是否同步视频
     */
    const val OVEN_SYNC_IQIYI_VIDEO_ENABLED = 1
    const val OVEN_SYNC_IQIYI_VIDEO_DISABLED = 2

    /**
     * oven上传视频的类型
     */
    const val OVEN_UPLOAD_VIDEO_TYPE_HTTP = 1

    /**
     * oven相关错误重试次数
     */
    const val OVEN_RETRY_COUNT = 2

    /**
     * 断点续传动作配置：使用or不使用
     */
    const val UPLOAD_USE_SLICING = 1
    /**
     * QYBaseUploader compares only against UPLOAD_USE_SLICING, so any value other than 1 behaves
     * like this one.
     */
    const val UPLOAD_NOT_USE_SLICING = 0

    /**
     * 文件上传阶段信息
     */
    const val UPLOAD_STAGE_VIDEO = 0
    const val UPLOAD_STAGE_VIDEO_FINAL = 1
    const val UPLOAD_STAGE_COVER = 2

    /**
     * 上传失败类型
     */
    const val STATISTICS_FAIL_TYPE_COMPOSE = 0
    const val STATISTICS_FAIL_TYPE_UPLOAD_VIDEO = 1
    const val STATISTICS_FAIL_TYPE_UPLOAD_COVER = 2
    const val STATISTICS_FAIL_TYPE_PUBLISH = 3
    const val STATISTICS_FAIL_TYPE_ABORT = 100
}
