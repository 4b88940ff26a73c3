/*
 * Holds a single compile-time string constant naming a server endpoint.
 */
package com.velreren.qptimize.constant

object Const {
    const val SERVER_ADDR = "https://experiments.example/v1/libra/experiment_result_by_params";
}
