package com.iqiyi.pizza.data.model

abstract class PingbackEntity {

    /**
     * Each subclass supplies its own non-null identifier string.
     */
    abstract fun getEntityId(): String

    /** The property form the statistics callers read; the JVM name keeps it apart from getEntityId. */
    val entityId: String
        @JvmName("readEntityId") get() = getEntityId()
}
