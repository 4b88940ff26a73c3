/*
 * Dismisses the owning advert dialog when the close view is tapped.
 */
package com.iqiyi.pizza.app

import android.view.View

internal class AdvertCloseListener(private val owner: AdvertDialogFragment)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.dismiss()
    }
}
