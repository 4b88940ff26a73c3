package com.iqiyi.pizza.recommend.video

@Suppress("SuspendFunction")
internal suspend fun playStartDelay(presenter: RecommendFragment) {
    // Finishes the play start one second after being called.
    Thread.sleep(1000)
    presenter.finishPlayStart()
}
