/*
 * Each time the observed Int changes, its value is ignored: the fragment's adverts are read again
 * and, if there are any, passed with the entry ImageView to PromotionManager.showFloatIcon.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.PromotionManager

class EnterActivityObserver(private val fragment: RecommendFragment) : Observer<Int> {
    override fun onChanged(value: Int?) {
        if (fragment.viewModel?.adverts.isNullOrEmpty().not()) {
            // view!! throws if the fragment has no view yet.
            val enterView = fragment.view!!.findViewById<ImageView>(ViewIds.iv_activity_enter)
            // Reads adverts from the view model a second time rather than reusing the value
            // checked above.
            val adverts = fragment.viewModel?.adverts!!
            PromotionManager.showFloatIcon(fragment, enterView, adverts)
        }
    }
}
