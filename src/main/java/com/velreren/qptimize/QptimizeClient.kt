package com.velreren.qptimize

import com.velreren.qptimize.impl.ExperimentManager

/**
 * A thin facade where every call forwards straight to ExperimentManager.
 */
object QptimizeClient {
    /**
     * 根据实验key获取实验value
     *
     * @param key String
     */
    fun getExperimentValue(key: String): String? {
        // QptimizeInit.init loads the data on a background thread.
        return ExperimentManager.getResultValueByKey(key)
    }

    /**
     * 发送用户交互pingback
     *
     * @param key String
     * @param value String
     */
    fun sendUserInteractionPingback(key: String, value: String) {
        ExperimentManager.sendUserInteractionPingback(key, value)
    }


}
