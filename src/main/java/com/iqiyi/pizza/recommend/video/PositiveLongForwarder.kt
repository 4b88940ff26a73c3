/*
 * Wraps a progress callback so that only values above zero reach it; zero and negative values are
 * dropped.
 */
package com.iqiyi.pizza.recommend.video

class PositiveLongForwarder(private val callback: (Long) -> Unit) : (Long) -> Unit {

    override fun invoke(progress: Long) {
        if (progress > 0) {
            callback.invoke(progress)
        }
    }

}
