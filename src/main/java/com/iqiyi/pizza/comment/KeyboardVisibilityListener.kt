/*
 * Detects the keyboard closing by comparing the visible window frame with the anchor view's
 * height, and acts only on an open-to-closed change tracked in fragment.isFocusOnShow. If the
 * emoticon panel was switched in, it then reveals the pager and indicator. Otherwise it dismisses
 * the dialog, unless a result is pending or the pager is visible.
 */
package com.iqiyi.pizza.comment

import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewTreeObserver
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setVisibleOrGone

internal class KeyboardVisibilityListener(private val fragment: CommentEditDialog,
                                          private val anchorView: View?) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val r = Rect()
        anchorView?.getWindowVisibleDisplayFrame(r)
        // This holds the visible frame's height. With a view height of 2000, a 1400 frame gives
        // 0.7 and counts as open. A null anchor gives 0/0, which is NaN and counts as closed.
        val heightDiff = (r.bottom - r.top)
        val roomHeight = anchorView?.height ?: 0
        // the keyboard counts as open while the visible frame is under 80% of the view height
        val isOpen = heightDiff.toDouble() / roomHeight.toDouble() < 0.8
        // Nothing happens while the at-picker is open.
        if (!isOpen && isOpen != fragment.isFocusOnShow && !fragment.isAtPickerOpen) {
            if (fragment.isEmoticonPanelShown) {
                fragment.isEmoticonPanelShown = false
                fragment.view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).setVisibleOrGone(true)
                fragment.view!!.findViewById<ConstraintLayout>(ViewIds.cl_indicator).setVisibleOrGone(true)
            } else if (!fragment.hasPendingResult) {
                val emoticonPanel = fragment.view?.findViewById<ViewPager>(ViewIds.vp_emoticon)
                if (emoticonPanel == null || !emoticonPanel.isVisible()) {
                    fragment.dismissAllowingStateLoss()
                }
            }
            // Cleared on every closing change, so a pending result holds off only one dismissal.
            fragment.hasPendingResult = false
        }
        fragment.isFocusOnShow = isOpen
    }

}
