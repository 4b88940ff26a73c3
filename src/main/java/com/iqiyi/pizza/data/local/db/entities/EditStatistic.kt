/*
 * Immutable record of an edit session; nullable fields may be absent, but video count, edited flag
 * and overlay are required.
 */
package com.iqiyi.pizza.data.local.db.entities

data class EditStatistic(val videoCount: Int, val hasEdited: Boolean, val filterName: String?,
                         val musicId: String?, val volume: String?, val frameEffectCount: Int?,
                         val timeEffectCount: Int?, val cropInfo: String?, val sceneId: Long?,
                         val overlay: Int)
