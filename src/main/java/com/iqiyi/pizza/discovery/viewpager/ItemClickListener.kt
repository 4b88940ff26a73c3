/*
 * Forwards a page click to the adapter, which passes the item and its bind-time position to the
 * listener, if one is set.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.view.View
import com.iqiyi.pizza.data.model.FocusImage

internal class ItemClickListener(private val adapter: DiscoveryVPager.FocusImageAdapter,
                                 private val image: FocusImage,
                                 private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.notifyItemClick(image, position)
    }
}
