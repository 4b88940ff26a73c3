package com.iqiyi.pizza.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs a request whose result nobody waits for off the main thread (CommentBottomSheetDialog). */
object CommonRepository {

    val instance: CommonRepository
        get() = this

    fun request(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(Dispatchers.IO, block = block)
}
