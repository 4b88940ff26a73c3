/*
 * Sends the sheet back to collapsed as soon as a drag starts; slide offsets are ignored.
 */
package com.iqiyi.pizza.comment

import android.support.design.widget.BottomSheetBehavior
import android.view.View

class BottomSheetStateCallback internal constructor(private val fragment: CommentEditDialog) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(view: View, newState: Int) {
        // Only STATE_DRAGGING acts, and the ?. call does nothing while the dialog holds no
        // behavior.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onSlide(view: View, slideOffset: Float) {}
}
