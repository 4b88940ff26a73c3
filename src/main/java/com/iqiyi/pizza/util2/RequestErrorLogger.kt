/*
 * Builds a trimmed three-line text from the path, error code and message.
 */
package com.iqiyi.pizza.util2

fun logRequestError(path: String, error: String?, msg: String?) {
    """
        请求路径：$path
        错误编码：$error
        错误信息：$msg
    """.trimIndent()
}
