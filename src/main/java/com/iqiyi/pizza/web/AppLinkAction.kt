/*
 * Deferred action that opens the URL through AppLinkActivity from the client's activity.
 */
package com.iqiyi.pizza.web

import com.iqiyi.pizza.link.AppLinkActivity

internal class AppLinkAction(private val client: PizzaWebViewClient, private val url: String?) : () -> Unit {

    override fun invoke() {
        AppLinkActivity.openLink(client.activity, url!!)
    }

}
