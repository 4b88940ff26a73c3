/*
 * Process-wide registry that sends scroll distances and load-data events to listeners keyed by a
 * pager name. getInstance creates the one instance on first use. Registering under an existing key
 * replaces the earlier listener, and null or empty keys and null listeners are ignored. Each
 * notification reaches every registered listener in HashMap iteration order, which is unspecified.
 */
package com.iqiyi.pizza.recommend.video.notify

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile

import java.util.HashMap

class ScrollManager private constructor(){

    private val listeners = HashMap<String, ScrollListener>()

    fun registScrollListener(pager: String?, listener: ScrollListener?){
        if (null == pager||""==pager ||null==listener ){
            return
        }
        listeners[pager] = listener
    }

    fun unRegistScrollListener(pager: String?){
        if (null == pager||""==pager){
            return
        }
        listeners.remove(pager)
    }

    fun notifyScroll(distance: Int){
        for (p in listeners.keys){
            val listener = listeners[p]
            listener?.onScroll(distance)
        }
    }

    fun notifyLoadData(position: PlayerPosition, user: UserProfile){
        for (p in listeners.keys){
            val listener = listeners[p]
            listener?.onLoadData(position, user)
        }
    }

    companion object {
        private var instance: ScrollManager? = null

        fun getInstance(): ScrollManager {
            return if (instance == null){
                instance= ScrollManager()
                instance!!.listeners.clear()
                instance!!
            }else{
                instance!!
            }
        }
    }


}
