/*
 * Posted runnable that makes the preview activity show its guide fragment.
 */
package com.iqiyi.pizza.edit.corecord

class DelayedRefreshRunnable(private val activity: CoRecordPreviewActivity) : Runnable {

    override fun run() {
        activity.showGuideFragment()
    }

}
