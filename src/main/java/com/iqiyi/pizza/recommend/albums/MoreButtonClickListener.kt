/*
 * Opens the album category screen when a card's more button is tapped, after reporting the click
 * with the card id. It uses the owning fragment's context, does nothing when that context is null,
 * and adds NEW_TASK when the context is not an Activity.
 */
package com.iqiyi.pizza.recommend.albums

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 更多按钮点击
 */
internal class MoreButtonClickListener(
        private val mAdapter: AlbumCardBinder,
        private val mView: View,
        private val mCard: AlbumCard,
        private val mAdapterPosition: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        PingbackReporter.reportCategoryPage("more_btn", null, mCard.cardId.toString(), null)
        val context = mAdapter.owner.context
        context?.let {
            val intent = Intent(it, AlbumCategoryActivity::class.java)
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

}
