@file:JvmName("AbResultDTOKt")

package com.velreren.qptimize.model

fun AbResultDTO.toExperiment(): Experiment {

    if (param != null && value != null && abtest != null) {
        // The !! is needed because smart casts don't apply to mutable var properties.
        return Experiment(param!!, value!!, abtest!!)
    } else {
        // Incomplete results map to an empty experiment
        return Experiment("", "", "")
    }
}
