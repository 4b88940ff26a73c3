/*
 * Requests an exchange withdrawal of amount and reports the result with a toast. Only on success
 * does it post a TimedTaggedItem.Value event carrying the amount and call completion.
 */
package com.iqiyi.pizza.app.view

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.event.TimedTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util.AndroidUtils

suspend fun DialogBuilder.withdrawExchange(amount: Long, completion: (() -> Unit)? = null) {
    val resp = PizzaApi.exchangeWithdraw(amount)
    when (resp) {
        is PizzaSuccess -> {
            AndroidUtils.showToastWithGravity(context, context.getString(R.string.withdraw_wallet_exchange_hint_success))
            PizzaRepo.lastSyncTime -= amount
            EventBusHelper.post(TimedTaggedItem.Value(context, amount))
            completion?.invoke()
        }
        is PizzaFailure, is PizzaError -> {
            AndroidUtils.showToastWithGravity(context, context.getString(R.string.withdraw_wallet_exchange_hint_failure))
        }
    }
}
