/*
 * Makes the share data's feed public, shares it through the view holder, then runs onComplete. If
 * feed is null, the !! throws and onComplete never runs.
 */
package com.iqiyi.pizza.app.share

internal class PublishFeedAction(
    private val owner: BottomSheetShareAdapter.GridItemViewHolder,
    private val shareData: ShareData,
    private val onComplete: () -> Unit
) : () -> Unit {

    override fun invoke() {
        shareData.feed?.isPrivate = false
        owner.shareFeed(shareData.feed!!)
        onComplete()
    }

}
