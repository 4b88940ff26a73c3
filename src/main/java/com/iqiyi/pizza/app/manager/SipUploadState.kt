package com.iqiyi.pizza.app.manager

/**
 * 上传状态
 */
object SipUploadState {

    /**
     * 状态空闲
     */
    const val IDLE = 0

    /**
     * 正在登录
     */
    const val LOGINING = 1

    /**
     * 登录成功
     */
    const val LOGIN = 2

    /**
     * 正在上传
     */
    const val UPLOADING = 3
}
