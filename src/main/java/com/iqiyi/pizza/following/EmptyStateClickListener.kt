/*
 * Passes clicks on the empty-state view to the fragment's listener; after detach, when the
 * listener is null, a click does nothing.
 */
package com.iqiyi.pizza.following

import android.view.View

internal class EmptyStateClickListener(private val fragment: AlbumSubscriptionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.listener?.onEmptyStateClick()
    }
}
