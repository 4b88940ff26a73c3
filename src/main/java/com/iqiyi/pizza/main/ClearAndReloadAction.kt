/*
 * Switches the activity to the home tab first, then hands the given drafts to publishDrafts.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.model.VideoEditDataModel

internal class ClearAndReloadAction(
    private val owner: PublishDraftsAction,
    private val items: List<VideoEditDataModel>
) : () -> Unit {
    override fun invoke() {
        owner.activity.switchTab(MainActivity.TAB_HOME)
        owner.activity.publishDrafts(items)
    }
}
