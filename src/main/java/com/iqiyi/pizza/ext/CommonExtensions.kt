/*
 * Boolean helpers that run a block only when the value is true (yes) or false (no). Any Throwable
 * from the block is logged, not rethrown. Each returns the receiver, so the two can be chained to
 * form an if/else.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.pizza.utils.warn

inline fun Boolean.yes(block: (Boolean) -> Unit) = also {
    if (it) {
        try {
            block(it)
        } catch (e: Throwable) {
            warn(Boolean::class.java, "yes", e)
        }
    }
}

inline fun Boolean.no(block: (Boolean) -> Unit) = also {
    if (!it) {
        try {
            block(it)
        } catch (e: Throwable) {
            warn(Boolean::class.java, "no", e)
        }
    }
}
