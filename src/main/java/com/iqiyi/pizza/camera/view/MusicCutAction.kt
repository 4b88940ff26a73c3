/*
 * Callbacks a music-cutting view reports: cancel, dismiss, and confirm or scroll with a start
 * position.
 */
package com.iqiyi.pizza.camera.view

interface MusicCutAction {

    /**
     * 取消这次操作
     */
    fun onCancel()

    /**
     * 处理返回事件
     */
    fun onDismiss()

    /**
     * 处理确定事件
     */
    fun onConfirm(startPosition: Long)

    /**
     * 当信息改变
     */
    fun onScrolled(startPosition: Long)
}
