/*
 * Closes a possibly null Closeable, swallowing any IOException it throws.
 */
package com.iqiyi.pizza.util

import java.io.Closeable
import java.io.IOException

/**
 * 关闭IO了流
 *
 * @param closeable 可关闭的实例
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: IOException) {
    }
}
