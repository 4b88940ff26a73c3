package com.iqiyi.pizza.utils

/** The callers' call form of the elapsed-realtime clock (ToolsKt's elapsed). */
fun getElapsed(): Long = elapsed
