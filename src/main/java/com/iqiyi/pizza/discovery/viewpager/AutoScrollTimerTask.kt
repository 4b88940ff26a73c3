/*
 * Each timer tick posts a page advance to run on the pager's UI thread.
 */
package com.iqiyi.pizza.discovery.viewpager

import java.util.TimerTask

class AutoScrollTimerTask(internal val pager: DiscoveryVPager) : TimerTask() {

    override fun run() {
        pager.post(NextPageRunnable(this))
    }

}
