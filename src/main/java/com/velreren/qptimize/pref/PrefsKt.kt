package com.velreren.qptimize.pref

/**
 * Shared file for every Prefs value. Renaming it leaves earlier values unread.
 */
const val PREFS_NAME = "qptimize-pref"
