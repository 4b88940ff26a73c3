/*
 * Callback through which the cover dialog reports a confirmed index or its dismissal.
 */
package com.iqiyi.pizza.edit.imagemovie.view

interface CoverChooseAction {
    fun onConfirm(index: Int)
    fun onDismiss()
}
