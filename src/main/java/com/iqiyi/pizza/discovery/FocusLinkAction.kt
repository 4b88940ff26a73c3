package com.iqiyi.pizza.discovery

import android.content.Context
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.link.AppLinkActivity

class FocusLinkAction(private val context: Context, private val fragment: DiscoveryFragment,
        private val index: Int, private val image: FocusImage) : () -> Unit {
    override fun invoke() {
        // The link is kept as the fragment's pending action so it can run later; this replaces any
        // earlier pending action.
        fragment.pendingAction = {
            AppLinkActivity.openInner(context, image.linkType, image.linkText)
        }
        // Run right away unless the fragment's state is already saved; otherwise it stays pending.
        if (!fragment.isStateSaved) {
            fragment.pendingAction?.invoke()
            // Cleared after running so the same link is not started twice.
            fragment.pendingAction = null
        }
    }
}
