/*
 * Wraps a list of A/B results with an optional code and message.
 */
package com.velreren.qptimize.model

data class ABResponse(
    var code: String? = null,
    var data: List<AbResultDTO>,
    var msg: String? = null,
)
