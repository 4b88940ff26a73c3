/*
 * Handles a card's change button: the click is reported with the card id, and only when the
 * button's extension info equals the recommended-album path does the controller load new albums
 * for the card at the captured adapter position.
 */
package com.iqiyi.pizza.recommend.albums

import android.view.View
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.CardInteractElement
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 更换按钮点击
 */
internal class ChangeButtonClickListener(
        private val mInfo: CardInteractElement,
        private val mAdapter: AlbumCardBinder,
        private val mView: View,
        private val mCard: AlbumCard,
        private val mAdapterPosition: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        PingbackReporter.reportCategoryPage("change_btn", null, mCard.cardId.toString(), null)
        // Any other info value, including null, is reported above but does nothing further.
        when (mInfo.exts?.info) {
            "/v2/album/get_rec_album_list" -> {
                mAdapter.owner.viewController.loadAlbumCards(mAdapterPosition)
            }
        }
    }

}
