/*
 * Runs when a comment load ends without a page to apply, and first hides the loading animation and
 * its text. If nothing has loaded yet (cursor 0 and an empty list), it shows the error state.
 * Otherwise it sets the list's load state to 2 and calls b() on the refresh layout.
 */
package com.iqiyi.pizza.comment

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.util.setVisibleOrGone
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class CommentLoadFinishedHandler(
    private val listener: LoadMoreAdapter<*>,
    private val adapter: CommentBottomSheetDialog
) {
    fun onLoadFinished() {
        adapter.rootView?.findViewById<LottieAnimationView>(ViewIds.loading)?.setVisibleOrGone(false)
        adapter.rootView?.findViewById<TextView>(ViewIds.loading_desc)?.setVisibleOrGone(false)

        if (0L == adapter.commentCursor && adapter.comments.isEmpty()) {
            adapter.showErrorState(true)
        } else {
            listener.setLoadState(2)

            adapter.findViewById<SmartRefreshLayout>(ViewIds.srl_comments)
                ?.b()
        }
    }
}
