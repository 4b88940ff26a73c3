/*
 * Joins getQiyiId, sessionStartTime and randomId as text and Base64-encodes the result, so the key
 * depends on all three.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util.toBase64String
import com.iqiyi.pizza.util2.DeviceInfoHelper

object KeyProvider : () -> String {
    override fun invoke(): String
        = (DeviceInfoHelper.getQiyiId() + StatisticsReporter.sessionStartTime + StatisticsReporter.randomId).toBase64String()
}
