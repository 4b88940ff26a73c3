/*
 * Sends each patch message to HydraLogger.errorWithTag, always with "Patch" as its first argument.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.pizza.log.HydraLogger

fun log(tag: String, log: String) {
    HydraLogger.errorWithTag("Patch", tag, log)
}
