/*
 * Reports which feed items became visible. The block is tagged as topic or scene, and the view
 * controller's source seat is passed along. The position argument is unused, and sticker pages
 * report nothing.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal class ItemExposureTracker(private val activity: TopicDetailActivity) :
    (Int, List<String>, List<Int>) -> Unit {
    override fun invoke(position: Int, list: List<String>, positionList: List<Int>) {
        if (activity.viewController.hasTopic()) {
            DisplayBlockReporter.reportSceneVelocity(
                "tag_velblk",
                activity.viewController.sourceInfo?.rSeat,
                list, positionList
            )
        } else if (activity.viewController.hasScene()) {
            DisplayBlockReporter.reportSceneVelocity(
                "scene_velblk",
                activity.viewController.sourceInfo?.rSeat,
                list, positionList
            )
        }
    }
}
