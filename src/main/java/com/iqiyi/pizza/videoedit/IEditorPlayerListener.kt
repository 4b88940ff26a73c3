package com.iqiyi.pizza.videoedit

/**
 * 播放回调接口
 */
interface IEditorPlayerListener {

    /**
     * 设置播放状态
     */
    fun onStateChange(status: PreviewerState)

    /**
     * 设置进度
     */
    fun setProgressState(state: ProgressState, data: Int)

    /**
     * Names which ProgressType the following setProgressState calls describe.
     */
    fun setProgressType(progressType: ProgressType)

    fun setProgressFilePath(processFile: String)

    /**
     * 设置视频特效显示状态
     * @param hasShowEffect 是否显示特效
     */
    fun setVideoEffectStatus(hasShowEffect: Boolean)

    /**
     * message is non-null by type, so an empty string stands in for no text.
     */
    fun onNleError(errorCode: Int, message: String)

    /**
     * 插入一个TimeBar或者ColorBar
     * @param type 类型
     * @param pos   位置
     * @param duration   持续时间
     */
    fun insertTextViewBar(type: Int, pos: Int, duration: Int)

    /**
     * 移除一个TimeBar或者ColorBar
     * @param type 类型
     * @param pos   位置
     */
    fun removeTextViewBar(type: Int, pos: Int)

}
