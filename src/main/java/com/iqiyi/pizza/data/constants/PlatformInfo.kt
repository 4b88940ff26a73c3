/*
 * Fixed platform, sub-platform, product and app identifier strings.
 */
package com.iqiyi.pizza.data.constants

object PlatformInfo {
    const val PLATFORM = "2"
    const val SUB_PLATFORM = "22"
    const val PRODUCT = "270"
    const val QYPID = "02023651010000000000"
    const val WECHATAPPID = "YOUR_WECHAT_APP_ID"
    const val QQAPPID = "YOUR_QQ_APP_ID"
    /**
     * Equals PLATFORM, SUB_PLATFORM and PRODUCT joined by underscores, so it must change with any
     * of them.
     */
    const val FULL_CODE = "2_22_270"
}
