/*
 * Handles taps on the advert picture. It reads the context and advert from the owning dialog,
 * ignores the tap when the target type is "0", and otherwise dismisses the dialog and opens the
 * in-app link. When the advert needs login, it first goes through a login or renew flow.
 */
package com.iqiyi.pizza.app

import android.view.View
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaManager

internal class AdvertClickListener(private val owner: AdvertDialogFragment)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        // The context is null when the fragment is detached, so the tap does nothing then.
        val context = owner.context ?: return

        val advert = owner.advert ?: return

        if (advert.targetType.toString() == "0") {
            return
        }

        if (advert.needLogin == 1) {
            PizzaManager.instance.loginOrRenew(context) {
                owner.apply {
                    // Run now if the state allows it, otherwise onResume picks it up
                    pendingAction = {
                        dismiss()
                        AppLinkActivity.openInner(
                                context,
                                advert.targetType.toString(),
                                advert.targetValue
                        )
                    }
                    // Calling dismiss() after the state is saved throws IllegalStateException, so
                    // the action is left for onResume instead.
                    if (!isStateSaved) {
                        pendingAction?.invoke()
                        pendingAction = null
                    }
                }
            }
        } else {
            owner.dismiss()
            AppLinkActivity.openInner(
                    context,
                    advert.targetType.toString(),
                    advert.targetValue
            )
        }
    }
}
