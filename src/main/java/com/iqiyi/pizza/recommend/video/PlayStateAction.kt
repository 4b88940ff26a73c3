/*
 * Reacts to a play-started flag by starting the player and attaching a duration reporter for the
 * current feed.
 */
package com.iqiyi.pizza.recommend.video

internal class PlayStateAction(val presenter: RecommendFragment)
    : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        onPlayStarted(p1)
    }

    fun onPlayStarted(started: Boolean) {
        if (started) {
            presenter.playerOf()?.play()
            // The callback binds only when a current feed exists, and a false flag does nothing at
            // all.
            presenter.currentFeed?.run {
                val statistic = presenter.getStatistic(this)
                presenter.bindPlayerCallback(presenter.playerOf(), PlayDurationReporter(statistic))
            }
        }
    }
}
