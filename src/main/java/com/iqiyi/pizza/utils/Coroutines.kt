package com.iqiyi.pizza.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This package's names for util's uiScope and launchOnMain: the scope is asked for as a call and
 * the coroutine passed as an object.
 */
fun uiScope(): CoroutineScope = com.iqiyi.pizza.util.uiScope

fun launchOnMain(scope: CoroutineScope, coroutine: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = coroutine)
