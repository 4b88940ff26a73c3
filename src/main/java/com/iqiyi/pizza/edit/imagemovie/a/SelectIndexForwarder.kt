/*
 * Copies each clicked row index into the dialog's selectedIndex.
 */
package com.iqiyi.pizza.edit.imagemovie.a

class SelectIndexForwarder(private val dialog: CoverChooseDialog) : IndexSelectListener {
    override fun onIndexSelected(index: Int) {
        this.dialog.selectedIndex = index
    }
}
