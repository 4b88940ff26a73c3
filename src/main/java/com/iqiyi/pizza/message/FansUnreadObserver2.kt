package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util.setBadgeCount
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.ext.requireView

private class FansUnreadObserver2<T>(private val fragment: MessageFragment) 
    : Observer<Resource<List<KeplerMessage<INotificationBody>>>> {
    
    override fun onChanged(result: Resource<List<KeplerMessage<INotificationBody>>>?) {
        // 990128983 is the key of the fans unread counter
        if (fragment.countViewModel?.consumePending(990128983L) == true) {
            fragment.requireView().findViewById<TextView>(ViewIds.tv_fans_unread_point).setVisibleOrGone(false)
            fragment.countViewModel?.setUnreadCount(990128983L, 0)
        } else {
            // A null result or null data leaves the badge and count unchanged. Otherwise the list
            // size is the unread count.
            result?.data?.run {
                val quantity = size
                fragment.requireView().findViewById<TextView>(ViewIds.tv_fans_unread_point).setBadgeCount(quantity)
                fragment.countViewModel?.setUnreadCount(990128983L, quantity)
            }
        }
    }
}
