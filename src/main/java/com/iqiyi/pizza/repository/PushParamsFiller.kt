/*
 * Fills one pingback's parameter map with t = 3, the timestamp and sourceType given at
 * construction, and device values read at call time.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.getOtherDeviceIdOrEmpty

class PushParamsFiller(private val timestamp: Long, private val sourceType: Int?) {
    fun fillPushParams(params : MutableMap<String, Any?>) {
        val screenSize = AndroidUtils.getScreenSize(AppContext.sharedInstance)
        params["t"]= 3
        params["tm"]= timestamp
        // Written as width*height, for example "1080*1920" when x is 1080 and y is 1920.
        params["re"]= "${screenSize.x}*${screenSize.y}"
        params["sttype"]= sourceType
        params["rid"]= AppContext.sharedInstance.getOtherDeviceIdOrEmpty()
        params["is_push_open"] = if (AndroidUtils.areNotificationsEnabled(AppContext.sharedInstance)) 1 else 0
        // pu_type is added only when getStartFeedId is non-null, whereas sttype is written even
        // when it is null.
        StatisticsReporter.getStartFeedId()?.let {
            params["pu_type"] = it
        }
    }
}
