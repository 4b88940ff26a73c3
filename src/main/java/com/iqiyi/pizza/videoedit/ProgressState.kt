package com.iqiyi.pizza.videoedit

/**
 * 进度状态
 */
enum class ProgressState {
    /**
     * The data value in setProgressState accompanies each of these states.
     */
    STATE_START, // 开始
    STATE_PROCESS, // 执行中
    STATE_END // 执行结束
}
