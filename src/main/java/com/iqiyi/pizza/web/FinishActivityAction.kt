/*
 * Deferred action that finishes the web client's activity when invoked.
 */
package com.iqiyi.pizza.web

internal class FinishActivityAction(private val client: PizzaWebViewClient) : () -> Unit {

    override fun invoke() {
        client.activity.finish()
    }

}
