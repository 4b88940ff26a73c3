/*
 * Handles any Kepler message, whatever its payload, by firing the view model's albumTrigger;
 * invoke forwards to handleMessage.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.model.KeplerMessage

internal class KeplerMessageHandler(private val viewModel: MainViewModel) : (KeplerMessage<*>) -> Unit {
    fun handleMessage(it: KeplerMessage<*>) {
        viewModel.albumTrigger.trigger()
    }

    override fun invoke(it: KeplerMessage<*>) = handleMessage(it)
}
