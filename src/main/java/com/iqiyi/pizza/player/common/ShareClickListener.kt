/*
 * Handles a tap on the share icon. It closes the drawer, then opens the fragment's share dialog,
 * flagged by whether the signed-in user wrote the album, and reports a click.
 */
package com.iqiyi.pizza.player.common

import android.support.constraint.ConstraintLayout
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.XDrawerLayout
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Click listener for share icon.
 */
internal class ShareClickListener(
        private val owner: PlayerListFragment,
        private val album: Album?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If both uids are null, for example with no album and no profile, they compare equal and
        // the user counts as the owner.
        val isOwner = album?.author?.uid == PizzaRepo.userProfile?.uid
        // The fragment's view must exist here, and the drawer is hidden before the dialog appears.
        owner.view!!.findViewById<XDrawerLayout>(ViewIds.drawer_layout)
                .hideDrawer(owner.view!!.findViewById<ConstraintLayout>(ViewIds.cl_drawer))
        owner.showShareDialog(isOwner)
        // A null album is reported with the id "null".
        PingbackReporter.reportClick("share_btn", album?.id.toString())
    }
}
