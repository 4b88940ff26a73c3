/*
 * Hands the message straight to the block and returns its result.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.KeplerMessage

private fun DeliverMessageCoroutine(block: (KeplerMessage<*>) -> Unit, msg: KeplerMessage<*>) = block(msg)
