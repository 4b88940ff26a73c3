/*
 * Returns true only when the fragment is visible, user-visible, past its first play, and its
 * activity is the current one.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.isCurrentActivity

class VisibilityChecker(private val viewModel: RecommendPlayerViewController, private val fragment: RecommendFragment) : () -> Boolean {

    override fun invoke(): Boolean {
        // The log labels !isFirstPlay as isFragmentActive. A null activity counts as not on top.
        LogFacade.pumaVerbose("recommend", "isVisible: ${fragment.isVisible}, userVisibleHint: ${fragment.userVisibleHint}, isFragmentActive: ${!fragment.isFirstPlay}, isTaskTop: ${fragment.activity?.isCurrentActivity() == true}")
        return fragment.isVisible && fragment.userVisibleHint && !fragment.isFirstPlay && fragment.activity?.isCurrentActivity() == true
    }
}
