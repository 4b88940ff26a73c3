/*
 * Shared Application reference plus mutable top-level settings; app stays null until init sets it.
 */
package com.velreren.qptimize.constant

import android.app.Application

/**
 * 全局 Application 引用
 *
 */
object ApplicationContext {
    var app:Application?=null
}

var DEBUG = true
var appVersionName = ""
var appVersionNum = 0
var phoneType = ""
