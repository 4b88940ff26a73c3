/*
 * Passes the position of a tapped cover from the adapter to its host.
 */
package com.iqiyi.pizza.edit.imagemovie.view

interface CoverClickAction {
    fun onCoverClick(index: Int)
}
