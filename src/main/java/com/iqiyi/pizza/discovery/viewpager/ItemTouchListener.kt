package com.iqiyi.pizza.discovery.viewpager

import android.view.MotionEvent
import android.view.View

class ItemTouchListener(private val adapter: DiscoveryVPager.FocusImageAdapter) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?) : Boolean {
        val action = event?.action
        when (action) {
            // The flag stays set while a finger is down or moving, and is cleared on up or cancel.
            MotionEvent.ACTION_DOWN -> adapter.viewPager.autoPlay = true
            MotionEvent.ACTION_MOVE -> adapter.viewPager.autoPlay = true
            MotionEvent.ACTION_UP -> {
                adapter.viewPager.autoPlay = false
                // Restarting after release gives the user a full interval before the next
                // automatic page turn.
                adapter.viewPager.updateAutoScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                adapter.viewPager.autoPlay = false
                adapter.viewPager.updateAutoScroll()
            }
        }
        // Returning false leaves the event unconsumed, so paging and the item's click still work.
        return false
    }
}
