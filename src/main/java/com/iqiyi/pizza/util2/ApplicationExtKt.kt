/*
 * Adds Application extensions that delegate process-name and main-process checks to ProcessUtils2.
 */
package com.iqiyi.pizza.util2

import android.app.Application

fun Application.getProcessName(): String? = ProcessUtils2.getProcessName(this)

fun Application.isMainProcess() = ProcessUtils2.isMainProcess(this)
