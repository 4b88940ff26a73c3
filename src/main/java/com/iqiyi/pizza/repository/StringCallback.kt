/*
 * Maps a request outcome to a Boolean listener. Success reports true whatever the string body is,
 * while an error or a failure reports false.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

internal class StringCallback(val callback: (Boolean) -> Unit, context: Context, ctx: Context) : PizzaBaseCallback<String?>(ctx) {
    override fun onSuccess(t: String?) = callback.invoke(true)

    override fun onError(code: String) = callback.invoke(false)

    override fun onFailure(msg: String?) = callback.invoke(false)
}
