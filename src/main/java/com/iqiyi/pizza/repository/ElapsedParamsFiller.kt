package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.PrefSettings

object ElapsedParamsFiller {
    /**
     * Writes t = 14 and tm from PINGBACK_APP_ELAPSED_TIME, overwriting any values already under
     * those keys.
     */
    fun fillElapsedParams(params : MutableMap<String, Any?>) {
        params["t"] = 14
        params["tm"] = PrefSettings.PINGBACK_APP_ELAPSED_TIME
    }
}
