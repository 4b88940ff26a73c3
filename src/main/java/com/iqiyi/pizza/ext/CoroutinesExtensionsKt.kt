package com.iqiyi.pizza.ext

import com.iqiyi.pizza.utils.warn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Main-thread context shared by launchUI and catchingUI. Resolving it needs the Android main
 * dispatcher on the classpath.
 */
val UI: CoroutineContext
    @JvmName("uiContext") get() = Dispatchers.Main

/** The call form of UI that some callers use. */
fun getUI(): CoroutineContext = UI

/**
 * Launch coroutine to [block].
 * 启动一个新的协程
 * @param context CoroutineContext to use.
 * @param start CoroutineStart option.
 */
fun launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(context, start, block)

/**
 * Launch coroutine to [block] with [Dispatchers.Main].
 * 使用[Dispatchers.Main]启动一个新协程
 * @param start CoroutineStart option.
 */
fun launchUI(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(UI, start, block)

/**
 * Creates async coroutine and returns its future result as an implementation of [Deferred].
 * 创建一个有返回值的协程
 * @param context CoroutineContext to use.
 * @param start CoroutineStart option.
 */
fun <T> async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = GlobalScope.async(context, start, block)

/**
 * Launch coroutine to [block] with [Dispatchers.Main].
 * 使用[Dispatchers.Main]启动一个附带异常捕获区块的新协程
 * @param start CoroutineStart option
 */
fun catchingUI(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launchUI(start) {
    // Any Throwable from block is logged here and not rethrown, so the returned Job completes
    // normally instead of failing.
    try {
        block()
    } catch (error: Throwable) {
        warn(CoroutineScope::class.java, "runSafe", error)
    }
}

/**
 * Sets an explicit delay on a coroutine.
 * 启动一个延迟协程
 * @param context CoroutineContext to use.
 * @param time the time delay to this coroutine.
 * @param start CoroutineStart option.
 */
fun after(
    context: CoroutineContext = EmptyCoroutineContext,
    time: Long,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(context, start) {
    // A zero or negative time resumes at once. If the Job is cancelled during the wait, block
    // never runs.
    delay(time)
    block()
}

/** The dispatcher PlayerListFragment hands to launchOnMain: the main one. */
fun defaultDispatcher(): CoroutineContext = UI

/** Launches block on context, the main dispatcher unless another is given. */
fun launchOnMain(
    context: CoroutineContext = UI,
    block: suspend CoroutineScope.() -> Unit
): Job = GlobalScope.launch(context, block = block)
