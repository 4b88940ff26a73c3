package com.iqiyi.pizza.util

import com.iqiyi.pizza.util2.Logger2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

val mainDispatcher: CoroutineContext
    get() = Dispatchers.Main

/** The same dispatcher, for the callers that ask for it as a call. */
fun mainDispatcher(): CoroutineContext = Dispatchers.Main

/**
 * Runs block on the main thread. Any throwable it throws is logged as a warning and swallowed, so
 * the returned Job completes normally.
 */
fun catchingUI(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    return launchOnMain(start) {
        try {
            block()
        }
        catch (e: Throwable) {
            Logger2.warn(CoroutineScope::class.java, "runSafe", e)
        }
    }
}

/**
 * These helpers launch in GlobalScope, so nothing cancels them with a screen. Keep the returned
 * Job to cancel.
 */
fun <T> asyncWithContext(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return GlobalScope.async(context, start, block)
}

fun launchOnMain(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job { 
    return GlobalScope.launch(mainDispatcher, start, block)
}

fun launchWithContext(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    return GlobalScope.launch(context, start, block)
}

fun launchDelayed(
        context: CoroutineContext = EmptyCoroutineContext,
        delayMillis: Long,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    return GlobalScope.launch(context, start) {
        // delay is cancellable, so cancelling during the wait means block never runs. Zero or
        // negative delays run at once.
        delay(delayMillis)
        block()
    }
}

/**
 * The scope the UI callers launch in (uiScope, mainScope): main dispatcher, never cancelled.
 */
object UiScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}

val uiScope: UiScope
    get() = UiScope

val mainScope: CoroutineScope
    get() = UiScope

/** Launches block in the UI scope on the main thread. */
fun UiScope.launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
        launch(mainDispatcher, block = block)

/** The task, coroutine and IO forms of launchOnMain / launchWithContext that some callers use. */
fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = launchOnMain(block = block)

fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = launchOnMain(block = block)

fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = launchWithContext(Dispatchers.IO, block = block)

/** The ext name launchUI, for this package's callers. */
fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = launchOnMain(block = block)

/** Launches block on this context (the receiver form some callers use, e.g. mainDispatcher.launchWithContext { }). */
fun CoroutineContext.launchWithContext(block: suspend CoroutineScope.() -> Unit): Job = launchWithContext(this, block = block)
