package com.iqiyi.pizza.data.model

abstract class PingbackEntity {

    /**
     * Each subclass supplies its own non-null identifier string.
     */
    abstract fun getEntityId(): String
}
