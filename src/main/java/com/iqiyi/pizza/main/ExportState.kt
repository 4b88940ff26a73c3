package com.iqiyi.pizza.main

/** The steps of one publish task's export and upload that PublishViewModel2.exportStatus posts. */
object ExportState {
    const val STATE_IA = 0
    const val STATE_EXPORT = 1
    const val STATE_SUCCESS = 2
    const val STATE_FAIL = 3
}
