/*
 * Click handler that only dismisses the dialog, and the dialog uses it for taps on its root view.
 */
package com.iqiyi.pizza.feed.menu

import android.view.View

internal class DismissClickListener(private val dialog: UninterestedFeedDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
