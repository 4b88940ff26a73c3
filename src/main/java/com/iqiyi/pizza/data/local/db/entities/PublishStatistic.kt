/*
 * Holds one publish report: state, upload and feed types, failure stage, parameters, total
 * duration and optional error details.
 */
package com.iqiyi.pizza.data.local.db.entities

data class PublishStatistic(
        val state: Int,
        val ossType: Int,
        val feedType: Int,
        val failStage: Int,
        val params: String,
        val totalDuration: Long,
        val errorCode: String? = null,
        val errorMessage: String? = null
)
