/*
 * Suspends until isLoading() turns false, disabling the item meanwhile, and polls every 50 ms,
 * creating a loading dialog at most once after 250 ms. The trailing also block runs only after
 * resumption, dismissing and clearing any dialog, re-enabling the item and calling the listener's
 * onDismiss.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.ClickUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay

/**
 * Check delayed and show loading coroutine.
 */
internal suspend fun ShareAdapter.ShareViewHolder.checkDelayAndShowLoadingCoroutine()
        = suspendCoroutine<Boolean> { continuation ->
    itemView.isEnabled = false

    launchWithContext {
        val startTime = ClickUtils.getElapsedRealtime()
        var shownLoading = false
        // Poll every 50 ms; show the loading dialog once loading lasts 250 ms or more.
        while (isLoading()) {
            if (ClickUtils.getElapsedRealtime() - startTime >= 250 && !shownLoading) {
                launchOnMain {
                    if (getDialog() == null) {
                        setDialog(DialogFactory(itemView.context).createLoadingDialog())
                    }
                }
                shownLoading = true
            }
            delay(50)
        }
        // Always resumes with true, so callers never see false here.
        continuation.resume(true)
    }
}.also {
    getDialog()?.dismiss()
    setDialog(null)
    itemView.isEnabled = true
    adapter.listener?.onDismiss()
}
