package com.iqiyi.pizza.util

import java.io.Closeable

/**
 * 关闭IO了流
 *
 * @param closeable 可关闭的实例
 */
fun closeQuietly(closeable: Closeable?) {
    // A null argument is ignored.
    closeable?.close()
}
