/*
 * Click handler that dismisses the dialog and passes its feed, possibly null, to the listener's
 * onDownload.
 */
package com.iqiyi.pizza.feed.menu

import android.view.View

internal class DownloadClickListener(private val dialog: UninterestedFeedDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
        dialog.listener?.onDownload(dialog.feed)
    }

}
