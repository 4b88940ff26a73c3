/*
 * Path selection callback that ignores the chosen name and clears the edit draft data.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class PathSelectCallback(private val outer: PreviewExitAction) : (String) -> Unit {

    override fun invoke(name: String) {
        VideoEditDraftManager.getInstance().clearEditData(outer.activity)
    }

}
