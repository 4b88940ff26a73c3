/*
 * Iteration helpers that hold the iterable's own monitor while walking it, so they exclude other
 * code synchronizing on that collection.
 */
package com.iqiyi.pizza.ext

fun <T> Iterable<T>.syncForEach(action: (T) -> Unit) {
    synchronized(this) {
        forEach { action(it) }
    }
}

fun <T> Iterable<T>.syncFirstOrNull(predicate: (T) -> Boolean): T? {
    synchronized(this) {
        forEach { if (predicate(it)) return it }
        return null
    }
}
