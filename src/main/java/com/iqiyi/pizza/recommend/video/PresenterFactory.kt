/*
 * Each call builds a new UninterestedFeedDialog and sets as its listener a FeedPlaybackListener
 * holding both the dialog and this factory, which gives it access to the fragment.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.feed.menu.UninterestedFeedDialog

class PresenterFactory(val fragment: RecommendFragment) : () -> UninterestedFeedDialog {

    override fun invoke(): UninterestedFeedDialog {
        val presenter = UninterestedFeedDialog()
        val listener = FeedPlaybackListener(presenter, this@PresenterFactory)
        presenter.setListener(listener)
        return presenter
    }
}
