/*
 * Opens a banner's link from the discovery page, tagged as a discover_home banner click. The
 * launch is first stored in fragment.pendingAction. It runs at once only when the fragment's state
 * is not saved; otherwise it is left in pendingAction.
 */
package com.iqiyi.pizza.discovery

import android.content.Context
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.link.AppLinkActivity

internal class BannerClickHandler(private val context: Context,
                                  private val fragment: DiscoveryFragment,
                                  private val position: Int,
                                  private val image: FocusImage) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = {
            AppLinkActivity.openInner(context, image.linkType, image.linkText, SourceInfo("discover_home", "banner_bloc", "banner_click"))
        }
        if (!fragment.isStateSaved) {
            fragment.pendingAction?.invoke()
            // Cleared after running so the same launch cannot be replayed from pendingAction.
            fragment.pendingAction = null
        }
    }
}
