/*
 * Handles a click on the recommendation page's advert by opening the first advert's target inside
 * the app, going through login or renewal first when the advert requires it.
 */
package com.iqiyi.pizza.recommend.video

import android.view.View
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaRepo

class AdvertClickListener(internal val fragment: RecommendFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = fragment.context ?: return
        val advert = fragment.viewModel?.adverts?.firstOrNull() ?: return
        // An advert whose target type prints as "0" is ignored, and so is a click when there is no
        // context or no advert.
        if (advert.targetType.toString() == "0") {
            return
        }
        if (advert.needLogin == 1) {
            PizzaRepo.loginOrRenew(context) {
                // The open action is stored on the fragment and run at once only if the fragment's
                // state is not saved; otherwise it is left in pendingAction2.
                fragment.pendingAction2 = {
                    AppLinkActivity.openInner(context = context, targetType = advert.targetType.toString(),
                            targetValue = advert.targetValue)
                }
                if (!fragment.isStateSaved) {
                    fragment.pendingAction2?.invoke()
                    fragment.pendingAction2 = null
                }
            }
        } else {
            AppLinkActivity.openInner(context = context, targetType = advert.targetType.toString(),
                    targetValue = advert.targetValue)
        }
    }

}
