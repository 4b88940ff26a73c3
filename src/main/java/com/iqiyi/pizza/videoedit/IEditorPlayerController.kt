package com.iqiyi.pizza.videoedit

import android.content.Context

/**
 * 视频编辑播放控制
 */
interface IEditorPlayerController {

    /**
     * These are output defaults and scale modes shared by every implementation. initialize falls
     * back to them when width, height, bitrate or scaleMode is omitted.
     */
    companion object {
        /**
         * Width 720 and height 1280 give a portrait 9:16 frame.
         */
        const val OUTPUT_WIDTH = 720
        const val OUTPUT_HEIGHT = 1280
        /**
         * The normal bitrate is four times the low rate: 2 * 1024 * 1024 * 4 = 8,388,608. It is
         * the default bitrate for initialize.
         */
        const val OUTPUT_NORMAL_BITRATE = 2 * 1024 * 1024 * 4
        /**
         * The low bitrate is 2 * 1024 * 1024 = 2,097,152. The normal and high presets repeat this
         * product instead of referring to this constant, so changing it leaves them unchanged.
         */
        const val OUTPUT_LOW_BITRATE = 2 * 1024 * 1024
        /**
         * The high bitrate is six times the low rate: 2 * 1024 * 1024 * 6 = 12,582,912. This is
         * still well inside the Int range.
         */
        const val OUTPUT_HIGH_BITRATE = 2 * 1024 * 1024 * 6
        /**
         * The frame rate is a Float. initialize takes no frame-rate parameter, so this value is
         * not one of its defaults.
         */
        const val OUTPUT_FRAME_RATE = 30.0f

        /**
         * 缩放模式(全屏模式，可能会被拉伸)
         */
        const val SCALE_FULL_FILLED = 0

        /**
         * 缩放模式 (保持比例)
         */
        const val SCALE_KEEP_RATIO = 1

        /**
         * 缩放模式 (保持比例并裁剪)
         */
        const val SCALE_KEEP_RATIO_CLIPPED = 2
    }

    /**
     * 初始化
     * @param context 上下文
     * @param path 路径
     * @param qyId 用户ID
     * @param width 宽
     * @param height 高
     * @param bitrate 比特率
     * @param debug 是否调试
     * @param scaleMode 缩放模式
     */
    fun initialize(context: Context,
                   path: String,
                   qyId: String,
                   width: Int = OUTPUT_WIDTH,
                   height: Int = OUTPUT_HEIGHT,
                   bitrate: Int = OUTPUT_NORMAL_BITRATE,
                   debug: Boolean = false,
                   scaleMode: Int = SCALE_KEEP_RATIO)

    /**
     * 暂停
     */
    fun pause()

    /**
     * 继续
     */
    fun resume()

    /**
     * 播放视频
     * @param loop 是否循环播放
     */
    fun start(loop :Boolean = true)

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 设置监听器
     */
    fun setListener(listener: IEditorPlayerListener)

    /**
     * 跳转到指定位置
     * @param pos 位置，精确跳转
     */
    fun seek(pos: Int)

    /**
     * 跳转到指定进度
     * @param progress  进度
     */
    fun seekToProgress(progress: Int)

    /**
     * 开始快速跳转
     */
    fun beginFastSeek()

    /**
     * 快速跳转到指定位置
     * @param pos 指定位置
     */
    fun fastSeek(pos: Int)

    /**
     * 结束快速跳转
     */
    fun endFastSeek()

    /**
     * 设置视频输出显示窗口
     * @param window 显示窗口
     */
    fun setVideoWindow(window: Any?)

    /**
     * 获取当前预览帧画面
     * @param time      预览帧时间
     * @param origin    是否是原始比例
     * @param frameListener 帧画面结果监听
     */
    fun getFramePicture(time: Int, origin: Boolean, frameListener: IEditorFrameListener)

    /**
     * 设置音量
     * @param volume 音量
     * @param foreground TRUE前景音，FALSE背景音
     */
    fun setVolume(volume: Int, foreground: Boolean)

    /**
     * 获取所有滤镜数目
     * @return 滤镜数
     */
    fun getFilterCount(): Int

    /**
     * 获取滤镜的名字
     * @param index 滤镜索引
     * @return 滤镜名字
     */
    fun getEditFilterName(index: Int): String

    /**
     * 设置滤镜
     * @param filterId 滤镜ID
     */
    fun setFilter(filterId: Int)

    /**
     * 移除当前滤镜效果
     */
    fun removeFilter()

    /**
     * 移除所有素材
     */
    fun removeMaterials()

    /**
     * @param fileName 素材路径
     * @param zOrder 层次
     */
    fun addMaterial(fileName: String, zOrder: Int = 0)

    /**
     * @param fileName 素材路径
     * @param timelinePosStart 时间线入点
     * @param timelinePosEnd 时间线出点
     * @param zOrder 层次
     */
    fun addMaterial(fileName: String, timelinePosStart: Int, timelinePosEnd: Int, zOrder: Int = 0)

    /**
     * @param fileName 素材路径
     * @param timelinePosStart 时间线入点
     * @param timelinePosEnd 时间线出点
     * @param innerPosStart 素材内入点
     * @param innerPosEnd 素材内出点
     * @param zOrder 层次
     */
    fun addMaterial(fileName: String, timelinePosStart: Int, timelinePosEnd: Int,
                    innerPosStart: Int, innerPosEnd: Int, zOrder: Int = 0)

    /**
     * 添加音频素材
     * @param path    媒体文件路径
     * @param timelinePosStart 音频在时间线的入点
     * @param timelinePosEnd   音频在时间线的出点
     * @param foreground 是否为前景音
     * @param audioPosStart  音频素材文件的入点
     * @param audioPosEnd   音频素材文件的出点
     * @param clearOrigin 是否清除原有音频
     */
    fun addAudioMaterial(path: String, timelinePosStart: Int,
                         timelinePosEnd: Int, foreground: Boolean, audioPosStart: Int,
                         audioPosEnd: Int, clearOrigin: Boolean = true)

    /**
     * 开启转码流程
     * @param fileName 转码后得路径，包含文件名
     * @param onlyIntraFrame 是否只输出关键帧
     */
    fun encodeBegin(fileName: String, onlyIntraFrame: Boolean = false)

    /**
     * 结束转码流程
     */
    fun encodeEnd()

    /**
     * 合并视频素材
     */
    fun mergeVideoMaterials(materialFiles: Array<String>, outputName: String)

    /**
     * 设置编辑输出时间区间
     */
    fun setOutputClipTimeSpan(posStart: Int, posEnd: Int)

    /**
     * 增加转场效果
     */
    fun addTransition(timelinePosStart: Int, timelinePosEnd: Int)

    /**
     * 增加合成效果
     */
    fun addCompositeEffect(timelinePosStart: Int, timelinePosEnd: Int)

    /**
     * 添加一个图片资源到指定的位置
     */
    fun addImageResourceEffect(path: String, xPos: Double, yPos: Double,
                               width: Double, height: Double,
                               startPos: Int, endPos: Int)

    /**
     * 移除所有图片资源特效
     */
    fun removeAllImageResourceEffect()

    /**
     * 移除指定图片资源特效
     */
    fun removeImageResourceEffect(id: Int)

    /**
     * 移除时间特效
     */
    fun removeTimingEffect()

    /**
     * 获取预览器状态
     */
    fun getPreviewerState(): PreviewerState
    /**
     *  获取总的时间长度
     */
    fun getDuration(): Int

    /**
     *  获取当前播放的位置
     */
    fun getTime(): Int

    /**
     * 释放当前所有的资源
     */
    fun uninitialize()

    /**
     * 进入后台休眠
     */
    fun sleep()

    /**
     * 解除睡眠，进入前台
     */
    fun wakeup()

    /**
     * 停止处理
     */
    fun stopProcessor()

    /**
     * 更新视频信息
     */
    fun updateMediaInfo(width: Int, height: Int, bitrate: Int)

    /**
     * 保存草稿
     */
    fun saveDraft(draftPath: String)

    /**
     * 加载草稿
     */
    fun loadDraft(draftPath: String)

    /**
     * 增加时间特效
     */
    fun addTimingEffect(type: TimeEffectType, startTime: Int = 0)

    /**
     * 添加图片特效
     * @param type 特效类型
     * @param startTime 开始位置
     * @param endTime   结束位置
     */
    fun addImageEffect(type: ImageEffectType, startTime: Int, endTime: Int)

    /**
     * 添加图片素材
     * @param imagePath  插入的图片素材路径
     * @param timelinePosStart 开始位置
     * @param duration   插入图片持续时间
     */
    fun addImageMaterial(imagePath: String, timelinePosStart: Int, duration: Int)

    /**
     * 撤销图片特效
     */
    fun undoLastImageEffect()

    /**
     * 移除所有图片特效
     */
    fun removeAllImageEffect()

    /**
     * 移除草稿
     * @param draftPath 草稿路径
     */
    fun removeDraft(draftPath: String)

    /**
     * 通知正在添加图片特效
     */
    fun imageEffectAdding()

}
