/*
 * A PizzaBaseCallback whose three callbacks do nothing, so all results are dropped.
 */
package com.iqiyi.pizza.data.remote

class EmptyPizzaCallback<T> : PizzaBaseCallback<T>() {

    override fun onFailure(message: String?) {

    }

    override fun onSuccess(data: T?) {

    }

    override fun onError(code: String) {

    }
}
