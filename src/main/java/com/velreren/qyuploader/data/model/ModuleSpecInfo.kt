/*
 * Holds mutable identifiers for one module: app version, platform, client type, user, and an
 * optional log tag.
 */
package com.velreren.qyuploader.data.model

data class ModuleSpecInfo(
    var appVersionName: String, //App版本
    var ptid: String,            //平台Id
    var agentType: String,       //客户端单类型
    var userId: String,         //用户Id
    var logoCharacter: String?     //日志唯一标识[可以为空]
)
