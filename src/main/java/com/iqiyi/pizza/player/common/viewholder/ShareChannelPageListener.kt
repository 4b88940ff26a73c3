/*
 * Keeps the share-channel radio group in step with the pager. When a page is selected, the radio
 * child at the same index is checked, unless the holder's isSelfAlbum is true; page 1, for
 * example, checks the second child.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.support.v4.view.ViewPager
import android.widget.RadioGroup
import com.iqiyi.pizza.ViewIds

class ShareChannelPageListener(private val dialog: NextAlbumViewHolder) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        if (!dialog.isSelfAlbum) {
            dialog.itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).
                    check(dialog.itemView.findViewById<RadioGroup>(ViewIds.rg_share_channel_pages).getChildAt(position).id)
        }
    }

}
