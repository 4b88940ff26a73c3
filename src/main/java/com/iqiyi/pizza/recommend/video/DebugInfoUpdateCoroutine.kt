/*
 * Copies the builder's text into the debug view held by RecommendDebugViewWrapper, and does
 * nothing when no view is held.
 */
package com.iqiyi.pizza.recommend.video

internal fun updateDebugInfoView(builder: StringBuilder) {
    RecommendDebugViewWrapper.debugViewReference?.get()?.text = builder.toString()
}
