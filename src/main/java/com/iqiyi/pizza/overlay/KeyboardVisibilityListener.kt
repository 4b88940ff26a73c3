/*
 * Closes the comment dialog when a layout pass shows the soft keyboard going from open to closed.
 */
package com.iqiyi.pizza.overlay

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class KeyboardVisibilityListener(
    private val fragment: CommentEditDialog,
    private val decorView: View?
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        decorView?.getWindowVisibleDisplayFrame(r)
        // For example, 1000 visible px of 2000 gives 0.5, which is under 0.8, so the keyboard
        // counts as open; a null decor view gives 0/0, which is NaN and counts as closed.
        val heightRatio =
                (r.bottom - r.top).toDouble() / (decorView?.height ?: 0).toDouble()
        val keyboardVisible = heightRatio < 0.8
        // Opening the keyboard, or no change, only records the state.
        if (keyboardVisible || keyboardVisible == fragment.keyboardVisible) {
            fragment.keyboardVisible = keyboardVisible
            return
        }
        // A blank comment gets a hint toast first.
        if (fragment.comment.isNullOrBlank()) {
            fragment.context?.let {
                AndroidUtils.showToastWithGravity(
                    it,
                    fragment.context!!.getString(R.string.overlay_input_hint)
                )
            }
        }
        //关闭dialog
        fragment.dismiss()
        fragment.keyboardVisible = keyboardVisible
    }
}
