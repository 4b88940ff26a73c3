package com.iqiyi.pizza.data.model

abstract class PingbackEntity {

    /**
     * Each subclass supplies its own non-null identifier string.
     */
    abstract fun getEntityId(): String
}

/** The property form the statistics callers read (an entity's own entityId member, if any, wins). */
val PingbackEntity.entityId: String
    get() = getEntityId()
