package com.velreren.qptimize.constant

/**
 * DEBUG starts true. The version values stay empty or zero until assigned.
 */
var DEBUG = true
var appVersionName = ""
var appVersionNum = 0
var phoneType = ""
