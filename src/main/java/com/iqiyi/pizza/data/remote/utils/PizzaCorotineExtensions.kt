/*
 * Awaits a deferred PizzaResponse and re-types it by its code: A00000 becomes PizzaSuccess with
 * its data, any other code becomes PizzaFailure, and G00001 also opens the forced-logout dialog on
 * the main thread. Any exception from awaiting or mapping becomes a PizzaError.
 */
package com.iqiyi.pizza.data.remote.utils

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.login.CommonForceLogoutDialogActivity
import com.iqiyi.pizza.util.launchOnMain
import kotlinx.coroutines.Deferred

suspend fun <T> Deferred<PizzaResponse<out T>>.awaitOrError(): PizzaResponse<out T> {
    return try {
        await().processBodyByCode().alsoHandleSpecialCase()
    } catch (e: Exception) {
        e.createError()
    }
}

/**
 * This runs on the already mapped response, and PizzaFailure keeps the code, so G00001 still
 * matches here.
 */
private fun <T> PizzaResponse<out T>.alsoHandleSpecialCase(): PizzaResponse<T> = also {
    when (code) {
        "G00001" -> {
            onAuthcookieInvalid()
        }
    }
} as PizzaResponse<T>

@Suppress("UNCHECKED_CAST")
private fun <T> PizzaResponse<out T>.processBodyByCode(): PizzaResponse<T> = run {
    when (code) {
        "A00000" -> PizzaSuccess(msg ?: "", data) as PizzaResponse<T>
        else -> PizzaFailure(code, msg ?: "")
    }
}

private fun onAuthcookieInvalid() = launchOnMain {
    CommonForceLogoutDialogActivity.start(AppContext.sharedInstance)
}

fun <T> Throwable.createError(): PizzaError<T> = PizzaError(this)
