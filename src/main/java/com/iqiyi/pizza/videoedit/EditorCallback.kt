/*
 * Declares the callbacks an editor reports through: messages, waiting, errors, progress, frame
 * size, player state, task progress and task events.
 */
package com.iqiyi.pizza.videoedit

/**
 * video editor / editorengine 回调
 */
interface EditorCallback {
    /**
     *  编辑器消息回调
     */
    fun onMessage(msg: String)

    /**
     * 是否等待
     */
    fun onWaiting(waiting: Boolean)

    /**
     * editorengine错误提示
     */
    fun onError(code: Int, msg: String)

    /**
     *  进度回调
     */
    fun onProgressUpdate(current: Int, total: Int)

    /**
     * 编辑器内渲染尺寸
     */
    fun onFrameSize(width: Int, height: Int, rotation: Int)

    /**
     * 播放器状态回调
     */
    fun onPlayerStateChanged(newState: PlayState)


    /**
     * Reports a task stage with an int whose meaning depends on the stage, as
     * EditorProgressListener fills it.
     */
    fun onProgressStateChanged(progressType: ProcessState, state: Int)

    /**
     * 回调editorengine任务型事件
     */
    fun onEditorEvent(progressType: ProgressType)
}
