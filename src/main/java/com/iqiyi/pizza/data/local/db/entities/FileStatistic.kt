/*
 * Immutable per-file record of state, type, size, retries, duration and speed; error fields and
 * target IP default to null.
 */
package com.iqiyi.pizza.data.local.db.entities

data class FileStatistic(val state: Int, val fileType: Int, val size: Long,
                         val retryCount: Int, val duration: Long, val speed: Int,
                         val errorCode: String? = null, val errorMessage: String? = null, val targetIp: String? = null)
