package com.iqiyi.pizza.data.local

/*
 * 此处配置 SharedPreferences 的名称
 */

// 默认值
const val PREFS_NAME = "pizza-pref"
