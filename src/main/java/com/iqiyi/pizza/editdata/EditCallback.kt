/*
 * Callback pair that reports a produced file path and, separately, completion.
 */
package com.iqiyi.pizza.editdata

interface EditCallback {
    fun onFilePath(filePath: String)
    fun onComplete()
}
