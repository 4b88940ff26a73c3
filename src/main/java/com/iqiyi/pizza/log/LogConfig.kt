/*
 * Settings LogManager keeps: storage and upload locations, log types, and the values put into log
 * file names.
 */
package com.iqiyi.pizza.log

data class LogConfig(val business: String,
                     val uploadUrl: String,
                     val storeDir: String,
                     var userId: String?,
                     val deviceId: String,
                     val deviceModel: String,
                     val typeList: List<String>)
