/*
 * Handles a click on a focus image at a list position, and ignores invalid images. A link of type
 * "1" whose text contains login_type=1 first goes through PizzaManager.loginOrRenew with a
 * FocusImageLoginAction that opens the link afterwards. Any other link opens at once. Each valid
 * click is reported as a banner click with the image id and position, whether or not the link
 * opens.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FocusImageClickListener(
        val owner: AlbumHomeFragment
) : (Int, AlbumFocusImage) -> Unit {

    override fun invoke(position: Int, data: AlbumFocusImage) {
        if (!data.isValid()) {
            return
        }
        if (data.linkType == "1" && data.linkText?.contains("login_type=1") == true) {
            PizzaManager.loginOrRenew(owner.context!!, FocusImageLoginAction(this, data))
        } else {
            AppLinkActivity.openInner(owner.context!!, data.linkType, data.linkText, SourceInfo(pageId = "homepage_alb", block = "alb_banner", rSeat = "banner_click"))
        }
        PingbackReporter.reportHomepageAlbumCard(block = "alb_banner", seat = "banner_click", videoNum = data.id.toString(), index = position)
    }
}
