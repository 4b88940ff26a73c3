/*
 * Callbacks through which CoverChooseDialog reports the confirmed cover index and its dismissal.
 */
package com.iqiyi.pizza.edit.imagemovie.a

interface CoverSelectionListener {
    /**
     * 选中封面
     */
    fun onCoverSelected(index: Int)


    /**
     * 弹窗关闭
     */
    fun onDismiss()
}
