/*
 * Callable that dispatches one pingback built from the wrapped file statistic each time it is
 * invoked.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.FileStatistic

class FileStatisticReporter(val statistic: FileStatistic) : () -> Unit {
    override fun invoke() {
        StatisticsReporter.dispatchBuiltPingback(-1, UploadTaskParams(this))
    }
}
