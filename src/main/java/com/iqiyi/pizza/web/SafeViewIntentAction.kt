/*
 * Deferred action that opens the URL with an ACTION_VIEW intent from the client's activity;
 * handleUrl receives it as its appLinkAction.
 */
package com.iqiyi.pizza.web

import android.content.Intent
import android.net.Uri
import com.iqiyi.pizza.util2.runSafe

internal class SafeViewIntentAction(private val client: PizzaWebViewClient,
                                   private val url: String?)
    : () -> Unit {

    override fun invoke() {
        client.runSafe {
            val handleUrlIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            client.activity.startActivity(handleUrlIntent)
        }
    }
}
