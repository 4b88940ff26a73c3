/*
 * One experiment parameter, its type, and optional alternative values.
 */
package com.velreren.qptimize.model

data class InputExperimentItem(
    val param: String,
    val type: String,
    val alternatives: List<String>?
)
