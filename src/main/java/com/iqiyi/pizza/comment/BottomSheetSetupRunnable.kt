/*
 * Looks up the BottomSheetBehavior held by the sheet's CoordinatorLayout parent, stores it on the
 * dialog, attaches the dialog's keyboardListener as its callback and makes the sheet non-hideable.
 */
package com.iqiyi.pizza.comment

import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.view.View

internal class BottomSheetSetupRunnable(
        private val fragment: CommentEditDialog,
        private val sheetView: View
) : Runnable {

    override fun run() {
        // Each cast throws if the sheet has no parent, the parent is not laid out by a
        // CoordinatorLayout, or it has no BottomSheetBehavior.
        val parent = sheetView.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as BottomSheetBehavior<View>
        fragment.bottomSheetBehavior = behavior
        fragment.bottomSheetBehavior?.setBottomSheetCallback(fragment.keyboardListener)
        fragment.bottomSheetBehavior?.isHideable = false
    }

}
