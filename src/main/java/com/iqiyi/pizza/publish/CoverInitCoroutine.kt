/*
 * Asks the publish editor for a frame at the saved cover time, truncated to Int.
 */
package com.iqiyi.pizza.publish

//提前设置封面
internal class CoverInitCoroutine(internal val activity: FeedPublishActivity) {

    fun execute() {
        getEditorPlayer(activity).setFrameCallback(
                getLocalCoverTime(activity).toInt(), true, VideoFrameCallback(this))
    }
}
