/*
 * Starts AppLinkActivity for an advert's target type and value, deferring that start while the
 * fragment's state is saved.
 */
package com.iqiyi.pizza.recommend.video

import android.content.Context
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.link.AppLinkActivity

internal class PendingAdvertLinkAction(
    private val advert: AdvertsResult.Advert,
    private val context: Context,
    private val listener: AdvertClickListener
) : () -> Unit {

    override fun invoke() {
        // Stored on the fragment first so that, if state is already saved, the action stays
        // pending there instead of running.
        listener.fragment.pendingResumeAction = { AppLinkActivity.startFromInner(context, advert.targetType.toString(), advert.targetValue) }
        if (!listener.fragment.isStateSaved) {
            listener.fragment.pendingResumeAction?.invoke()
            // Cleared after running so the same launch cannot fire a second time.
            listener.fragment.pendingResumeAction = null
        }
    }
}
