/*
 * When invoked, records an album share with the view holder. It then runs the audit check only for
 * an album whose auditStatus is 1, and otherwise shows an "auditing" toast.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.utils.showToast

internal class ShareAlbumAction(
    val owner: BottomSheetShareAdapter.GridItemViewHolder,
    val shareData: ShareData,
    val albumId: String,
    val channel: String
) : () -> Unit {

    override fun invoke() {
        // The second argument is true unless privacy is exactly 0, so a null album or a null
        // privacy counts as true.
        owner.trackAlbumShare(shareData.album, shareData.album?.privacy == null || shareData.album?.privacy != 0)
        if (shareData.album != null && shareData.album?.auditStatus == 1) {
            owner.checkVideoAudit(shareData, albumId, channel)
        } else {
            AppContext.showToast(owner.itemView.context.getString(R.string.share_album_detail_auditing))
        }
    }

}
