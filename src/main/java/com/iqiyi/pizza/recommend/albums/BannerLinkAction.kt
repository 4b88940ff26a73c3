/*
 * Opens the focus image's link inside the app. It reaches the fragment through
 * FocusImageLoginAction and FocusImageClickListener and uses the same banner source info as a
 * direct click, and it throws if the fragment has no context.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.link.AppLinkActivity

internal class BannerLinkAction(
        private val owner: FocusImageLoginAction
) : () -> Unit {
    override fun invoke() {
        AppLinkActivity.openInner(owner.owner.owner.context!!, owner.image.linkType, owner.image.linkText, SourceInfo(pageId = "homepage_alb", block = "alb_banner", rSeat = "banner_click"))
    }
}
