/*
 * Seeks the activity's player to its currently selected item when run.
 */
package com.iqiyi.pizza.edit.corecord

internal class PreviewStateCoroutine(
    private val owner: CoRecordPlayerListener
) {
    fun run() {
        owner.activity.seekToItem(owner.activity.selectedIndex)
    }
}
