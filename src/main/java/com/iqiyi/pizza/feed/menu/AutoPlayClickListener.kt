/*
 * Click handler that dismisses the dialog, then calls its listener's onAutoPlay if a listener is
 * set.
 */
package com.iqiyi.pizza.feed.menu

import android.view.View

internal class AutoPlayClickListener(private val dialog: UninterestedFeedDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
        dialog.listener?.onAutoPlay()
    }

}
