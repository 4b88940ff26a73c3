package com.iqiyi.pizza.discovery.viewpager

import android.view.MotionEvent
import android.view.View

class ItemTouchListener(private val adapter: DiscoveryVPager.FocusImageAdapter) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?) : Boolean {
        val action = event?.action
        when (action) {
            // The flag stays cleared while a finger is down or moving, and is set again on up or cancel.
            MotionEvent.ACTION_DOWN -> {
                adapter.viewPager.autoPlay = false
                // The running auto-scroll stops, so no page turns under the finger.
                adapter.viewPager.updateAutoScroll(false)
            }
            MotionEvent.ACTION_MOVE -> adapter.viewPager.autoPlay = false
            MotionEvent.ACTION_UP -> {
                adapter.viewPager.autoPlay = true
                // Restarting after release gives the user a full interval before the next
                // automatic page turn.
                adapter.viewPager.updateAutoScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                adapter.viewPager.autoPlay = true
                adapter.viewPager.updateAutoScroll()
            }
        }
        // Returning false leaves the event unconsumed, so paging and the item's click still work.
        return false
    }
}
