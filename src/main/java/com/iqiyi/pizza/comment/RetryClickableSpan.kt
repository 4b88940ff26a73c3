/*
 * A tap on the footer's retry text switches the footer to its loading state, showing the animation
 * and description and hiding the retry text, then asks the dialog to load more comments.
 */
package com.iqiyi.pizza.comment

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.util.setVisibleOrGone

class RetryClickableSpan(private val adapter: CommentBottomSheetDialog) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        adapter.footerView?.findViewById<LottieAnimationView>(ViewIds.loading)?.setVisibleOrGone(true)
        adapter.footerView?.findViewById<TextView>(ViewIds.loading_desc)?.setVisibleOrGone(true)
        adapter.footerView?.findViewById<TextView>(ViewIds.tv_retry_comment)?.setVisibleOrGone(false)
        // The load is requested even when footerView is null.
        adapter.loadMoreComments()
    }
}
