/*
 * Receives the index of a row clicked in CoverAdapter.
 */
package com.iqiyi.pizza.edit.imagemovie.a

// 点击事件
interface IndexSelectListener {
    fun onIndexSelected(index: Int)
}
