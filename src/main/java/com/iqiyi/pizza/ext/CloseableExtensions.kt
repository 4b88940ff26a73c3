/*
 * Closes a nullable Closeable; a null receiver does nothing.
 */
package com.iqiyi.pizza.ext

import java.io.Closeable

fun Closeable?.closeFinally() {
    this?.close()
}
