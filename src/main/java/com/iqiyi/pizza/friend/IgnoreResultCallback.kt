/*
 * A request callback that drops every outcome. reportRead uses it because it needs no result.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class IgnoreResultCallback : PizzaBaseCallback<Unit>() {

    override fun onSuccess(result: Unit?) {
    }

    override fun onError(code: String) {
    }

    override fun onFailure(msg: String?) {
    }
}
