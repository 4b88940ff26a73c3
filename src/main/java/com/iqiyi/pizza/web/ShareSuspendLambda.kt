/*
 * Coroutine block that opens the activity's share dialog for the URL, taking the activity from the
 * JS interface.
 */
package com.iqiyi.pizza.web

import kotlinx.coroutines.CoroutineScope

internal class ShareSuspendLambda(jsInterface: WebViewActivity.PizzaJsInterface, private val url: String) : suspend (CoroutineScope) -> Unit {

    private val activity = jsInterface.activity

    override suspend fun invoke(scope: CoroutineScope) {
        WebViewActivity.showShareDialogOf(activity, url)
    }

}
