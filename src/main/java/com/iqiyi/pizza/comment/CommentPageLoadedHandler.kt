/*
 * Applies one fetched page of comments and first hides the loading views. If the first page comes
 * back empty, it shows the retry state. Otherwise it updates the total count, advances the cursor
 * and appends the page to the dialog's shared comments list. The whole list is then pushed to the
 * load-more adapter.
 */
package com.iqiyi.pizza.comment

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util.setVisibleOrGone
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class CommentPageLoadedHandler(
    private val listener: LoadMoreAdapter<CommentInfo>,
    private val adapter: CommentBottomSheetDialog
) {
    fun onPageLoaded(result: PaginationResult<CommentInfo>) {
        adapter.rootView?.findViewById<LottieAnimationView>(ViewIds.loading)?.setVisibleOrGone(false)
        adapter.rootView?.findViewById<TextView>(ViewIds.loading_desc)?.setVisibleOrGone(false)

        // A cursor of 0 means no page has been applied yet. An empty page after that still takes
        // the else branch, which advances the cursor and appends nothing.
        if (0L == adapter.commentCursor && (result.list.orEmpty().isEmpty())) {
            adapter.showRetryStateView(true)
        } else {
            adapter.showRetryStateView(false)
            adapter.commentCount = result.total.toInt()
            adapter.updateCommentCountText()

            adapter.commentCursor = result.index

            result.list?.let { adapter.comments.addAll(it) }

            listener.setItems(adapter.comments)
            // Load state is 0 when the server reports more pages, otherwise 3.
            listener.setLoadState(if (result.hasMore) 0 else 3)
            adapter.findViewById<SmartRefreshLayout>(ViewIds.srl_comments)?.finishLoadMore()
        }
    }
}
