package com.iqiyi.pizza.videoedit

/**
 * 编辑器状态
 */
enum class PreviewerState {

    /**
     * Stop and Complete are separate states: Complete marks that playback reached the end.
     */
    Prepared,       // 准备完成
    Playing,        // 播放中
    Pause,          // 暂停中
    Stop,           // 停止
    Complete        // 播放完成

}
