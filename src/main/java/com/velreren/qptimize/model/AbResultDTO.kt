/*
 * One A/B result with all fields nullable; toExperiment converts it.
 */
package com.velreren.qptimize.model

data class AbResultDTO(
    var param: String? = null,
    var value: String? = null,
    var abtest: String? = null
)
