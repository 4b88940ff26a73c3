/*
 * Function object that tells the view holder's listener, if set, to dismiss.
 */
package com.iqiyi.pizza.app.share

internal class DismissDialogAction(private val owner: BottomSheetShareAdapter.GridItemViewHolder) : () -> Unit {

    override fun invoke() {
        owner.listener?.onDismiss()
    }

}
