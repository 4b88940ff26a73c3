/*
 * Click handler that dismisses the dialog, then hands its feed and position, either of which may
 * be null, to onUninterested.
 */
package com.iqiyi.pizza.feed.menu

import android.view.View

internal class UninterestedClickListener(private val dialog: UninterestedFeedDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
        dialog.listener?.onUninterested(dialog.feed, dialog.position)
    }

}
