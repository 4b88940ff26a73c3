/*
 * Non-null form of an A/B result, built from AbResultDTO by toExperiment.
 */
package com.velreren.qptimize.model

data class Experiment(
    var param: String,
    var value: String,
    var abtest: String
)
