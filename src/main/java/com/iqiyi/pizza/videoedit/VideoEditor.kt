package com.iqiyi.pizza.videoedit

import android.content.Context
import android.graphics.Bitmap

/**
 * video editor interface
 */
interface VideoEditor {
    /**
     * An empty companion lets extension functions be called as VideoEditor members. Default
     * arguments declared in this interface apply to calls through it, and overriding
     * implementations cannot redeclare them.
     */
    companion object

    /**
     * @param clipIndex 设置对应片段帧回调
     * @param callback 帧回调
     */
    fun setFrameCallback(clipIndex: Int, needGL: Boolean, callback: FrameCallback)

    /**
     * @param workPath 调用方临时工作目录
     * @param baseResPath 编辑器基础资源路径
     * @param outputWidth 设置编辑器最终输出宽
     * @param outputHeight 设置编辑器最终输出高
     * @param bitrate：码率
     * @param fastMode 编辑器工作模式，默认值为false
     * @param speed 编辑器内媒体工作速度，默认值为1
     */
    fun initialize(context: Context, workPath:String, baseResPath: String, outputWidth: Int = 720, outputHeight: Int = 1280,
                   bitrate: Int = 8 * 1024 * 1024, fastMode: Boolean = false, speed: Int = 1) : Unit

    /**
     * @param path 媒体文件路径
     * @param trackIndex 需要添加的轨道id
     * @param width 在轨道内的宽度
     * @param height 在轨道内的高度
     */
    fun addMaterial(path: String, trackIndex: Int,
                    left: Int, top: Int, width: Int, height: Int = 0) : Unit

    /**
     * @param path 素材路径
     * @param trackIndex 轨道id
     */
    fun addMaterial(path: String, trackIndex: Int = 0) : Unit

    /**
     *  添加时间特效
     */
    fun addTimingEffect(type: TimeEffectType, duration: Int = 0) : Unit


    /**
     *  给指定片段添加图像特效
     *  @param type 希望添加的特效类型
     *  @param clipIndex 片段索引
     */
    fun addImageEffect(type: ImageEffectType, clipIndex: Int, duration: Int) : Unit

    /**
     * @param path 媒体文件路径
     * @param trackIndex 需要添加到的轨道
     * @param start 在轨道的起始位置
     * @param loop 是否循环
     * @param gain 增益
     * @param balance 声道平衡
     */
    fun addAudioMaterial(path: String, trackIndex: Int, start: Int, loop: Boolean,
                         gain: Int, balance: Int, useTorchs: Boolean = true) : Unit

    /**
     * @param path 媒体文件路径
     * @param trackIndex 需要添加到的轨道
     * @param start 在轨道的起始位置
     * @param duration 素材在轨道的时长
     */
    fun addMaterial(path: String, trackIndex: Int, start: Int, duration: Int = 0) : Unit

    fun setSpeed(speed: Int) : Unit

    fun setOutputSize(width: Int, height: Int) : Unit

    /**
     * refresh defaults to false when the caller leaves it out.
     */
    fun setOutputClipTimeSpan(start: Int, end: Int, refresh: Boolean = false) : Unit

    /**
     * @param hwEncodeSupport 默认值为true
     * @param lzoSupport 默认值为false
     */
    fun start(hwEncodeSupport: Boolean = true, lzoSupport: Boolean = false)

    /**
     * Takes a frame index, not a time value.
     */
    fun seekTo(frameIndex: Int) : Unit

    fun pause() : Unit

    fun resume() : Unit

    fun stop() : Unit

    fun prepare() : Unit

    fun release() : Unit

    /**
     * fastMode defaults to false, matching the initialize default.
     */
    fun encodeBegin(path: String, fastMode: Boolean = false) : Unit

    fun finish() : Unit

    /**
     * 获取当前时长
     */
    fun getDuration(): Int

    fun getClipCount() : Int

    /**
     * 获取时间点的画面（毫秒），exact 为 false 时取最近的关键帧; null when no clip covers it.
     */
    fun getBitmapWithTime(timeMs: Long, exact: Boolean): Bitmap?

}
