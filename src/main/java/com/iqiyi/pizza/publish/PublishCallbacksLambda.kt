/*
 * When invoked, asks the activity to request read-storage permission, handing over the two stored
 * callbacks in the order they were given.
 */
package com.iqiyi.pizza.publish

internal class PublishCallbacksLambda(
        val activity: FeedPublishActivity,
        val firstCallback : (Array<String>) -> Unit,
        val secondCallback : (Array<String>) -> Unit) : () -> Unit {

    override fun invoke() {
        activity.invokeReadStoragePermission(
                firstCallback,
                secondCallback)
    }
}
