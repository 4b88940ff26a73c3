/*
 * Refreshes the fragment's thumbnail range, using startPos and endPos as they are when this runs
 * rather than when it was posted.
 */
package com.iqiyi.pizza.edit.corecord.view

internal class ScrollUpdateRunnable(private val owner: ThumbnailListener) : Runnable {
    override fun run() {
        owner.owner.run {
            updateThumbnailRange(startPos, endPos)
        }
    }
}
